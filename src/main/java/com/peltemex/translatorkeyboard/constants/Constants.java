package com.peltemex.translatorkeyboard.constants;

public class Constants {

    /**
     * True buys Google Play's test product "android.test.purchased" instead of the real ones.
     */
    public static final boolean TEST_INAPP_PURCHASE = false;
}
