/*
 * Checks that the first settings list item toggles the switch-keyboard preference that LatinIME
 * reads from its preferences.
 */
package in.valsano.inputmethod.sparks.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import in.valsano.inputmethod.sparks.LatinIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchKeyboardItemChangesWhatTheKeyboardReads() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = activity.getListView();
        assertFalse(LatinIME.isSwitchKeyboardEnabled(LatinIME.getPref(activity)));

        // A fresh application starts with it off; each click flips it, so two clicks bring it back
        // to off.
        shadowOf(list).performItemClick(0);
        assertTrue(LatinIME.isSwitchKeyboardEnabled(LatinIME.getPref(activity)));
        shadowOf(list).performItemClick(0);
        assertFalse(LatinIME.isSwitchKeyboardEnabled(LatinIME.getPref(activity)));
    }
}
