// Stand-in for Google Mobile Ads (play-services-ads, not served): banner sizes.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
