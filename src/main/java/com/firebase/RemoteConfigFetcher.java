/*
 * Wraps the Firebase Remote Config singleton: init sets developer mode from the app's debug flag
 * and starts a fetch, and fetch activates the values only on success but calls the optional
 * callback either way. A shared instance and an isFetching flag stop a second fetch from starting
 * while one is running. init must run before fetch or getPlistUrl.
 */
package com.firebase;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.calbeza.translator.SparklingTranslator;

public class RemoteConfigFetcher {
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set when a fetch starts and cleared in its completion listener; while it is true, fetch
     * calls are ignored, not queued.
     */
    private boolean isFetching = false;

    private RemoteConfigFetcher.CallBack callBack;

    public void setCallBack(RemoteConfigFetcher.CallBack callBack) {
        this.callBack = callBack;
    }

    public static RemoteConfigFetcher instance = null;

    public static RemoteConfigFetcher getInstance() {
        if (instance == null) {
            instance = new RemoteConfigFetcher();
        }
        return instance;
    }

    public void init() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(SparklingTranslator.DEBUG)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        fetch();
    }

    public void fetch() {
        if (!isFetching) {
            Log.d("RemoteConfig", "start fetching");
            isFetching = true;
            // Cached values count as fresh for 72000 seconds, which is 20 hours; developer mode
            // makes this 0, so every fetch reaches the server.
            long cacheExpiration = 72000;
            if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.d("RemoteConfig", "complete fetching");
                    // Cleared before the success check, so a failed fetch still allows a later
                    // retry.
                    isFetching = false;
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activateFetched();
                    }

                    // The callback cannot tell whether new values were activated.
                    if (callBack != null) {
                        callBack.onComplete();
                    }
                }
            });
        }
    }

    public String getPlistUrl() {
        return mFirebaseRemoteConfig.getString("AndroidKeyboardTranslator_RemoteConfigURL");
    }

    public interface CallBack {
        void onComplete();
    }
}
