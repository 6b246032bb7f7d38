package com.android.inputmethod.keyboard;

import in.valsano.inputmethod.sparks.LatinIME;

/**
 * Hands changes that reach the keyboard from outside (the Amazon premium state) to the running
 * input method.
 */
public class KeyboardSwitcher {

    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();
    private LatinIME mLatinIME;

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    public static void init(final LatinIME latinIme) {
        sInstance.mLatinIME = latinIme;
    }

    public void AmazonUserProductDataAvailable() {
        if (mLatinIME != null) {
            mLatinIME.onPremiumChanged();
        }
    }
}
