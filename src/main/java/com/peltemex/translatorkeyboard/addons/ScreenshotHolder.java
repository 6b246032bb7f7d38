package com.peltemex.translatorkeyboard.addons;

import android.graphics.drawable.Drawable;

/**
 * Call hasScreenshot before getScreenshot, because not every add-on has one.
 */
public interface ScreenshotHolder  {

    /**
     * @return true if the add-on has a screenshot, false otherwise.
     */
    boolean hasScreenshot();

    /**
     * @return the screenshot as a Drawable.
     */
    Drawable getScreenshot();
}
