// Stand-in for Facebook Audience Network's MediaView: where an ad's image or icon would show; a
// plain frame, as no ad comes.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
