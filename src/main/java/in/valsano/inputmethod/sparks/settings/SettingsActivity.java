package in.valsano.inputmethod.sparks.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.peltemex.translatorkeyboard.R;

/**
 * The keyboard's settings, kept in the preferences LatinIME.getPref reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keyboard_settings);
    }
}
