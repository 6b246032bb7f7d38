/*
 * Keeps one process-wide instance that caches the platform InputMethodManager. init must run with
 * a Context first; until then getInputMethodManager returns null.
 */
package in.valsano.inputmethod.sparks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the platform's input method manager for the keyboard's code.
 */
public class RichInputMethodManager {

    private static final RichInputMethodManager sInstance = new RichInputMethodManager();
    private InputMethodManager mImmService;

    public static RichInputMethodManager getInstance() {
        return sInstance;
    }

    /**
     * Overwrites the cached service on every call, so a later init with another context replaces
     * the earlier one.
     */
    public static void init(final Context context) {
        sInstance.mImmService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public InputMethodManager getInputMethodManager() {
        return mImmService;
    }
}
