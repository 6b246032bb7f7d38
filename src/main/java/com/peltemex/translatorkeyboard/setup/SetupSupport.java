package com.peltemex.translatorkeyboard.setup;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells whether this app's keyboard is enabled and whether it is the default input method.
 */
public class SetupSupport {

    /**
     * True when one of the enabled input methods belongs to this app's package.
     */
    public static boolean isThisKeyboardEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName()))
                return true;
        }
        return false;
    }

    /**
     * True when the default input method setting names an input method of this app's package.
     */
    public static boolean isThisKeyboardSetAsDefaultIME(Context context) {
        String defaultIme = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultIme == null)
            return false;
        ComponentName component = ComponentName.unflattenFromString(defaultIme);
        return component != null && component.getPackageName().equals(context.getPackageName());
    }
}
