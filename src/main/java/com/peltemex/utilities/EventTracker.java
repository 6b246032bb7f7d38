package com.peltemex.utilities;

import com.peltemex.utilities.analytics.AnalyticsTracker;

/**
 * What track() returns: clicks become analytics events of category "Click", screens become
 * screen views.
 */
public class EventTracker {

    public static final String CATEGORY_CLICK = "Click";

    public void LogEventClick(String name) {
        AnalyticsTracker.sendEvent(CATEGORY_CLICK, name);
    }

    public void LogEventScreen(String name) {
        AnalyticsTracker.sendScreenView(name);
    }
}
