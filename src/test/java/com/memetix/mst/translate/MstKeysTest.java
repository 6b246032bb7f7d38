/*
 * Checks how MstKeys hands out keys. getKey returns keys until each one is marked expired, expiry
 * is tied to the month, and running out is reported as a MicrosoftKeysExpired event, which
 * expiredLogged finds under the GoogleAnalytics log tag.
 */
package com.memetix.mst.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MstKeysTest {

    private static boolean expiredLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            if (item.msg.contains("&ea=MicrosoftKeysExpired")) return true;
        }
        return false;
    }

    @Test
    public void handsOutKeysNotExpiredThisMonthThenLogsWhenNoneLeft() {
        MstKeys keys = MstKeys.init(RuntimeEnvironment.getApplication());
        Set<String> handedOut = new HashSet<>();
        MstKeys.Key key;
        // Each key is expired right after it is handed out, so the loop ends only when getKey
        // returns null. Before that, three distinct client ids come out, none of them twice.
        while ((key = keys.getKey()) != null) {
            assertTrue(handedOut.add(key.clientId));
            key.setExpired();
        }
        assertEquals(3, handedOut.size());
        assertTrue(expiredLogged());
    }

    @Test
    public void keyExpiredInAnEarlierMonthIsUsableAgain() {
        Context context = RuntimeEnvironment.getApplication();
        MstKeys keys = new MstKeys(context);
        for (MstKeys.Key key : keys.refreshKeys().keys) {
            key.setExpired();
        }
        // Storing an earlier year-month under one client id makes that key count as unexpired
        // again. getKey returns it, and no expiry event is logged.
        PrefUtil.get(context).addString("YOUR_CLIENT_ID_2", "2000-01");
        assertEquals("YOUR_CLIENT_ID_2", keys.getKey().clientId);
        assertFalse(expiredLogged());
    }
}
