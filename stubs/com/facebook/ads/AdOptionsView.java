// Stand-in for Facebook Audience Network's AdOptionsView: the ad's "AdChoices" corner; a plain
// frame, as no ad comes.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
