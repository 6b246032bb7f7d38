package com.peltemex.utilities.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.peltemex.utilities.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class to implement the full set of Google Analytics activities in one place.
 * This class simplifies the whole process of writing screen and event views to
 * analytics thankfully handling all of the follow up required.
 */
public class AnalyticsTracker {

    /**
     * Set by initializeAnalyticsTracker; every resource-id overload resolves its strings through
     * it.
     */
    static private Context sAppContext = null;
    // Member variables.
    private static ArrayList<Tracker> mTrackers = null; // The system/base tracker.
    /**
     * Separate from mTrackers: sendTranslationEvent writes only here, and sendScreenView and
     * sendEvent write only to mTrackers.
     */
    private static ArrayList<Tracker> mTranslaorTrackers = null;
    private static final String TAG = "AnalyticsTracker";

    /**
     * Replaces every base tracker with the given one; a null tracker is ignored. The list is only
     * created by initializeAnalyticsTracker, which has to run first.
     */
    public static synchronized void setTracker(Tracker tracker) {
        if(tracker != null) {
            mTrackers.clear();
            mTrackers.add(tracker);
        }
    }

    /**
     * Readiness only means the list exists. It may still be empty if tracker creation failed, in
     * which case the send loops do nothing and log nothing.
     */
    private static boolean canSend() {
        return (mTrackers != null);
    }

    public static void sendScreenView(int screenId) {
        String screenName = getString(screenId);
        sendScreenView(screenName);
    }

    /**
     * Returns null until initializeAnalyticsTracker has stored a context. The null is then passed
     * on as the screen name or event field.
     */
    private static String getString(int resId) {
        String text = null;
        if(sAppContext != null) {
            text = sAppContext.getString(resId);
        }
        return text;
    }

    /**
     * Method to send a screen view to Google Analytics.
     *
     * @param name A string that uniquely identifies the screen.
     */
    public static void sendScreenView(String name) {
        if(canSend()) {
            // The screen name is set on each tracker before its hit is built, so the hit carries
            // that name.
            for (Tracker tracker : mTrackers) {
                // Set screen name.
                tracker.setScreenName(name);
                tracker.send(new HitBuilders.AppViewBuilder().build());

                // Really helpful when debugging.
                Log.d(TAG, "Screen View recorded: " + name);
            }
        } else  {
            Log.d(TAG, "Screen View NOT recorded (analytics disabled or not ready).");
        }
    }
    /**
     * Method to send an event to Google Analytics.
     *
     * @param categoryResId The event category (int resource id).
     * @param actionResId   The event action (int resource id).
     * @param labelResId    The event label (int resource id).
     * @param value         The event value (long).
     */
    public static void sendEvent(int categoryResId, int actionResId, int labelResId, long value) {
        String category = getString(categoryResId);
        String action = getString(actionResId);
        String label = getString(labelResId);
        sendEvent(category, action, label, value);
    }

    public static void sendEvent(int categoryResId, int actionResId) {
        String category = getString(categoryResId);
        String action = getString(actionResId);
        sendEvent(category, action);
    }
    /**
     * Method to send an event to Google Analytics.
     *
     * @param categoryResId The event category (int resource id).
     * @param actionResId   The event action (int resource id).
     * @param label         The event label (String).
     */
    public static void sendEvent(int categoryResId, int actionResId, String label) {
        String category = getString(categoryResId);
        String action = getString(actionResId);
        sendEvent(category, action, label);
    }

    /**
     * Method to send an event to Google Analytics.
     *
     * @param category The event category (String).
     * @param action   The event action (String).
     * */

    public static void sendEvent(String category, String action) {
        if(canSend()) {
            for (Tracker tracker : mTrackers) {
                tracker.send(new HitBuilders.EventBuilder(category, action).build());
                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
                Log.d(TAG, "\tAction: " + action);
            }
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    /**
     * Method to send an event to Google Analytics.
     *
     * @param category  The event category (String).
     * @param action    The event action (String).
     * @param value     The event value (long).
     */
    public static void sendEvent(String category, String action, long value) {
        if (canSend()) {
            for (Tracker tracker : mTrackers) {
                tracker.send(new HitBuilders.EventBuilder(category, action)
                        .setValue(value)
                        .build());

                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
                Log.d(TAG, "\tAction: " + action);
            }
        } else  {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public static void sendEvent(String category) {
        if (canSend()) {
            // Built once and reused for every tracker, since the hit is the same for all of them.
            Map<String, String> hitMap = (new HitBuilders.EventBuilder()).setCategory(category).build();
            for (Tracker tracker : mTrackers) {
                tracker.send(hitMap);

                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
            }
        } else  {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    /**
     * Method to send an event to Google Analytics.
     *
     * @param category The event category (String).
     * @param action   The event action (String).
     * @param label    The event label (String).
     * @param value    The event value (long).
     */
    public static void sendEvent(String category, String action, String label, long value) {
        if (canSend()) {
            for (Tracker tracker : mTrackers) {
                tracker.send((new HitBuilders.EventBuilder())
                        .setCategory(category).setAction(action)
                        .setLabel(label).setValue(value)
                        .build());

                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
                Log.d(TAG, "\tAction: " + action);
                Log.d(TAG, "\tLabel: " + label);
                Log.d(TAG, "\tValue: " + value);
            }
        } else  {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public static void sendEvent(int categoryResId, int actionResId, int labelResId) {
        String category = getString(categoryResId);
        String action = getString(actionResId);
        String label = getString(labelResId);
        sendEvent(category, action, label);
    }

    public static void sendEvent(String category, String action, String label) {
        // Without a value the event is sent with value 0.
        sendEvent(category, action, label, 0);
    }

    public ArrayList<Tracker> getTracker() {
        return mTrackers;
    }

    /**
     * Only the first call creates trackers; later calls just replace the stored context. The list
     * is assigned before the try, so if tracker creation throws, canSend() still returns true with
     * whatever trackers were added by then. If the throw comes before the translation list is
     * created, that list stays null.
     */
    public static synchronized void initializeAnalyticsTracker(Context context) {
        sAppContext = context;
        if(mTrackers == null) {
            mTrackers = new ArrayList<>();
            try {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                Tracker tracker = analytics.newTracker(R.xml.tracker);
                mTrackers.add(tracker);
                mTranslaorTrackers = new ArrayList<>();
                // Each id in this array gets its own tracker with advertising id collection on. An
                // empty array leaves the translation list empty but non-null, so translation
                // events are then silently sent nowhere.
                String trackerids[] = context.getResources().getStringArray(R.array.google_analytics_tracker_ids);
                Tracker t;
                for(String tid : trackerids) {
                    t = analytics.newTracker(tid);
                    t.enableAdvertisingIdCollection(true);
                    mTranslaorTrackers.add(t);
                }
            } catch (Exception pne) {
                pne.printStackTrace();
            }
        }
    }

    public static void sendTranslationEvent(String category, String action) {
        if (mTranslaorTrackers != null) {
            for (Tracker tracker : mTranslaorTrackers) {
                tracker.send(new HitBuilders.EventBuilder(category, action).build());
                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
                Log.d(TAG, "\tAction: " + action);
            }
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public static void sendTranslationEvent(String category) {
        if (mTranslaorTrackers != null) {
            // Built once and reused for every translation tracker.
            Map<String, String> hitMap = (new HitBuilders.EventBuilder()).setCategory(category).build();
            for (Tracker tracker : mTranslaorTrackers) {
                tracker.send(hitMap);
                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
            }
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public static void sendTranslationEvent(String category, String action, long value) {

        if (mTranslaorTrackers != null) {
            for (Tracker tracker : mTranslaorTrackers) {
                tracker.send(new HitBuilders.EventBuilder(category, action).setValue(value).build());
                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
                Log.d(TAG, "\tAction: " + action);
            }
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    public static void sendTranslationEvent(String category, String action, String label, long value) {

        if (mTranslaorTrackers != null) {
            for (Tracker tracker : mTranslaorTrackers) {
                tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
                Log.d(TAG, "Event recorded:");
                Log.d(TAG, "\tCategory: " + category);
                Log.d(TAG, "\tAction: " + action);
                Log.d(TAG, "\tLabel: " + label);
                Log.d(TAG, "\tValue: " + value);
            }
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }
}
