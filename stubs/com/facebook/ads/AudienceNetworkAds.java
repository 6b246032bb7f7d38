// Stand-in for Facebook Audience Network's AudienceNetworkAds: initialization, which needs no work
// here since the stand-in serves no ads.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialized: no ads are served");
    }
}
