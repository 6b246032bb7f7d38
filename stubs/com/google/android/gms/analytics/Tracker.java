// Stand-in for Google Analytics' Tracker (play-services-analytics, not served): a sent hit goes to
// the local log (tag "GoogleAnalytics") instead of the analytics server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mParams = new HashMap<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mParams.put("advertisingIdCollection", String.valueOf(enabled));
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new HashMap<>(mParams);
        params.putAll(hit);
        Log.i("GoogleAnalytics", params.toString());
    }
}
