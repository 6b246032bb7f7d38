package com.peltemex.translatorkeyboard.pref;

import android.content.Context;

/**
 * The app's preferences, kept encrypted by the secure-preferences library.
 */
public class SecurePreferences extends com.securepreferences.SecurePreferences {

    public SecurePreferences(Context context) {
        super(context);
    }
}
