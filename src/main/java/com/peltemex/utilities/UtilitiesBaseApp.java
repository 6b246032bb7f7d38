/*
 * Keeps a static reference to the running application, starts analytics and registers itself for
 * activity lifecycle callbacks as it is created. Only the resumed and paused callbacks do
 * anything: together they keep mCurrentActivity pointing at the foreground activity. All
 * activities share the one EventTracker that track() returns.
 */
package com.peltemex.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.peltemex.utilities.analytics.AnalyticsTracker;

/**
 * Base application of the utilities library: starts analytics and follows the resumed activity,
 * which push messages are shown on.
 */
public class UtilitiesBaseApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate has run, so getInstance cannot be used before the application is
     * created.
     */
    private static UtilitiesBaseApp mInstance;
    private final EventTracker mEventTracker = new EventTracker();
    private Activity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AnalyticsTracker.initializeAnalyticsTracker(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static UtilitiesBaseApp getInstance() {
        return mInstance;
    }

    /*
    * The activity in the foreground, or null when none is resumed.
    * */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public EventTracker track() {
        return mEventTracker;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The newest resumed activity always replaces the stored one.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause from any activity other than the stored one leaves the reference unchanged, so a
        // late pause cannot clear a newer activity.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
