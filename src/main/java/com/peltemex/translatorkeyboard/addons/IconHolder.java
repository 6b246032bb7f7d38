package com.peltemex.translatorkeyboard.addons;

import android.graphics.drawable.Drawable;

/**
 * An add-on implements this when it can supply an icon.
 */
public interface IconHolder  {

    /**
     * @return the icon as a Drawable.
     */
    Drawable getIcon();
}
