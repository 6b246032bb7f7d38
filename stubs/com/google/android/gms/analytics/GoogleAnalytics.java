// Stand-in for Google Analytics (play-services-analytics, not served): makes the trackers
// AnalyticsTracker asks for; their hits go to the local log (see Tracker).
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /*
     * The tracking id is the <string name="ga_trackingId"> of the given xml resource.
     * */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try {
            XmlResourceParser parser = mContext.getResources().getXml(configResId);
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Tracker(trackingId);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
