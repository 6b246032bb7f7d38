/*
 * Loads and shows one shared rewarded ad and turns an earned reward into extra free translation
 * counts. initAd starts the Mobile Ads SDK and registers a test device for all requests.
 * loadRewardedAd then fetches an ad, and showRewardedVideo displays it with a callback that
 * credits the reward and loads the next ad when the ad closes. Credits go into two integer entries
 * of the SharedPreferences passed in, under keys the caller supplies. showRewardedVideo reads
 * rewardedAd directly, so it needs an earlier loadRewardedAd call.
 */
package com.peltemex.utilities.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public
class RewardedAdHelper {

    private static final String TAG = RewardedAdHelper.class.getName();

    private RewardedAd rewardedAd;
    private static RewardedAdHelper rewardedAdHelper;
    private boolean isLoading;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static
    RewardedAdHelper getInstance() {
        if (rewardedAdHelper == null) {
            rewardedAdHelper = new RewardedAdHelper();
        }
        return rewardedAdHelper;
    }

    public
    void initAd(final Context mContext) {
        // The completion listener is empty, so nothing waits for initialization to finish before
        // the request configuration is applied.
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public
            void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        List<String> testDeviceIds = Arrays.asList("49F2F0DC73FA35BB586D55244F006C1D");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public
    void loadRewardedAd(Context mContext) {
        // Any call while no ad is ready, even while a load is in progress, replaces rewardedAd
        // with a fresh instance and starts a new request.
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(mContext, AD_UNIT_ID);
            isLoading = true;
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public
                void onRewardedAdLoaded() {
                    // Ad successfully loaded.
                    isLoading = false;
                    Log.d(TAG, "onRewardedAdLoaded: ");
                }

                @Override
                public
                void onRewardedAdFailedToLoad(LoadAdError adError) {
                    // Ad failed to load.
                    isLoading = false;
                }
            });
        }
    }

    public
    void showRewardedVideo(final Activity activity, final SharedPreferences mSecurePref, final String transLimitPrefsKey, final String quickTranslationLimitKey) {
        // If no ad is ready, nothing is shown and no callback or message follows.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public
                void onRewardedAdOpened() {
                    // Ad opened.
                    Log.d(TAG, "onRewardedAdOpened: ");
                }

                @Override
                public
                void onRewardedAdClosed() {
                    // Ad closed.
                    Log.d(TAG, "onRewardedAdClosed: ");
                    // The next ad is requested as soon as this one closes, with the activity as
                    // context.
                    loadRewardedAd(activity);
                }

                @Override
                public
                void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.
                    int rewardAmount = reward.getAmount();
                    Log.d(TAG, "onUserEarnedReward: "+rewardAmount);
                    // The reward amount comes from the ad's reward item and is passed on
                    // unchanged.
                    addTranslationFreeCounts(rewardAmount, mSecurePref, transLimitPrefsKey, quickTranslationLimitKey);
                }

                @Override
                public
                void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display.
                    Toast.makeText(activity, "onRewardedAdFailedToShow", Toast.LENGTH_SHORT).show();
                }
            };
            rewardedAd.show(activity, adCallback);
        }
    }

    public
    void addTranslationFreeCounts(int rewardAmount,SharedPreferences mSecurePref, String transLimitPrefsKey, String quickTranslationLimitKey) {

        // A missing entry counts as 10, so a reward of 5 on an absent key stores 15; commit writes
        // each value synchronously before the next read.
        int currentCounts = mSecurePref.getInt(transLimitPrefsKey, 10);
        currentCounts = currentCounts + rewardAmount;
        Log.d(TAG, "addTranslationFreeCounts: after "+currentCounts);
        mSecurePref.edit().putInt(transLimitPrefsKey, currentCounts).commit();
        // The quick translation limit grows by the same reward.
        currentCounts = mSecurePref.getInt(quickTranslationLimitKey, 10);
        currentCounts = currentCounts + rewardAmount;
        mSecurePref.edit().putInt(quickTranslationLimitKey, currentCounts).commit();
    }


}
