/*
 * Declares a final Fragment subclass that adds nothing to the platform Fragment's inherited
 * behavior.
 */
package in.valsano.inputmethod.sparks.about;

import android.app.Fragment;

public final class AboutPreferences extends Fragment {
}
