/*
 * Opens the base activity with the extras a push notification carries and checks the
 * MaterialDialog it shows. The tests cover the positive button's label and target for each message
 * type, a label override, no dialog for an unknown type, and a banner header that Glide either
 * loads or leaves hidden. With an empty banner path the dialog exists as soon as setup() returns.
 * With a file path the tests poll the main looper until Glide's result has been delivered.
 */
package com.peltemex.utilities.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltemex.utilities.R;
import com.peltemex.utilities.UtilitiesBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotifUtilTest {

    /**
     * Fixes the title, text, type, package and link extras. A null button omits that extra, so the
     * type's default label is used.
     */
    private static UtilitiesBaseActivity open(String type, String bannerUrl, String button) {
        Intent intent = new Intent().putExtra("firebasemessage", "Text").putExtra("title", "Title")
                .putExtra("type", type).putExtra("packageName", "com.example.app")
                .putExtra("link", "https://example.com/page").putExtra("bannerUrl", bannerUrl);
        if (button != null) {
            intent.putExtra("button", button);
        }
        return Robolectric.buildActivity(UtilitiesBaseActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, idling the main looper each pass so work
     * Glide posts to it can run. Returns null if no dialog appeared.
     */
    private static MaterialDialog dialogAfterGlide() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachTypeShowsItsButtonWhichOpensStoreOrLink() {
        String[][] cases = {{"googleplay", "GET NOW", "market://details?id=com.example.app"},
                {"weblink", "VISIT NOW", "https://example.com/page"},
                {"message", "DISMISS", "https://example.com/page"},
                {"RateApp", "RATE NOW", "market://details?id=com.example.app"}};
        for (String[] c : cases) {
            UtilitiesBaseActivity activity = open(c[0], "", null);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[1], dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
            // No banner was given, so the header view stays hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.md_styled_header_color).getVisibility());
            assertFalse(activity.getIntent().hasExtra("firebasemessage")); // not shown again on recreation

            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // getNextStartedActivity consumes the queued intent, so each loop pass sees only the
            // intent its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(c[2], started.getDataString());
        }
    }

    @Test
    public void buttonTextFromExtrasReplacesDefault() {
        open("weblink", null, "Read more");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Read more", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    @Test
    public void unknownTypeShowsNoDialog() {
        // A type outside the four in the table above leaves getLatestDialog null.
        open("survey", "", null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerLoadedThroughGlideShowsHeader() throws InterruptedException {
        // A drawable from the module's resources, passed as an absolute file path so Glide reads
        // it from disk.
        open("googleplay", new File("src/main/res/drawable/ic_notif_placeholder.png").getAbsolutePath(), null);
        Dialog dialog = dialogAfterGlide();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.md_styled_header_color).getVisibility());
    }

    @Test
    public void bannerThatFailsToLoadStillShowsDialogWithoutHeader() throws InterruptedException {
        // A path that doesn't exist makes the load fail. The dialog must still open, only without
        // the header.
        open("googleplay", "/nonexistent/banner.png", null);
        Dialog dialog = dialogAfterGlide();
        assertEquals(true, dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.md_styled_header_color).getVisibility());
    }
}
