package com.peltemex.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peltemex.translatorkeyboard.FontsUtil;

/**
 * A TextView in the app's Roboto font, keeping the text style the layout gives it.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
        setTypeface(FontsUtil.getTypeFace(context, FontsUtil.Fonts.RB_REGULAR), style);
    }
}
