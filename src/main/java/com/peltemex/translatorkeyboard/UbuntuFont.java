/*
 * Loads a bundled font by integer code; only UBUNTU_REGULAR (0) is recognised, and each call
 * creates a new Typeface from assets.
 */
package com.peltemex.translatorkeyboard;

import android.content.Context;
import android.graphics.Typeface;

public class UbuntuFont {

    public static final int UBUNTU_REGULAR = 0;

    public static Typeface getType(Context context, int type) {
        switch (type) {
            case UBUNTU_REGULAR:
                return Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Regular.ttf");
        }

        // Any other code, such as 1, falls through the switch and lands here.
        throw new IllegalArgumentException("Unknown `typeface` attribute value " + type);
    }
}
