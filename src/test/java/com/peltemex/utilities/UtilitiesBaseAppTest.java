/*
 * Runs the library's base activity under Robolectric and checks two things the application
 * singleton does. Tracking calls made through either the activity or the application reach the
 * GoogleAnalytics log tag as hit strings. The application reports the resumed activity as current,
 * and reports null once that activity pauses. Each test builds its own activity with setup(),
 * which drives it through create, start and resume before any assertion.
 */
package com.peltemex.utilities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesBaseAppTest {

    /**
     * Joins every message logged under the GoogleAnalytics tag, one per line, so the assertions
     * can search all hits with contains(). The joined text doubles as the failure message.
     */
    private static String hits() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    @Test
    public void trackSendsClicksAsEventsAndScreensAsScreenViews() {
        ActivityController<UtilitiesBaseActivity> controller = Robolectric.buildActivity(UtilitiesBaseActivity.class).setup();
        controller.get().track().LogEventClick("ShareApp");
        UtilitiesBaseApp.getInstance().track().LogEventScreen("KeyboardSetup");

        String hits = hits();
        assertTrue(hits, hits.contains("&ec=Click") && hits.contains("&ea=ShareApp") && hits.contains("&t=event"));
        assertTrue(hits, hits.contains("&cd=KeyboardSetup") && hits.contains("&t=screenview"));
        assertTrue(hits, hits.contains("&tid=UA-00000000-1"));
    }

    @Test
    public void currentActivityIsTheResumedOne() {
        ActivityController<UtilitiesBaseActivity> controller = Robolectric.buildActivity(UtilitiesBaseActivity.class).setup();
        assertSame(controller.get(), UtilitiesBaseApp.getInstance().getCurrentActivity());
        controller.pause();
        assertNull(UtilitiesBaseApp.getInstance().getCurrentActivity());
    }
}
