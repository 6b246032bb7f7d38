/*
 * Forces its height to half of its measured width, whatever height its parent offers.
 */
package com.peltemex.utilities.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the notification banner: its height follows its width at a 2:1 aspect ratio.
 */
public class CustomAspectRatioView extends FrameLayout {

    private static final float ASPECT_RATIO = 2f;

    public CustomAspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec of 720 gives a height of 360, passed down as EXACTLY so the
        // children fill exactly that band.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ASPECT_RATIO);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
