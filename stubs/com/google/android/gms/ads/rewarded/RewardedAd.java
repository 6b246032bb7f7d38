// Stand-in for Google Mobile Ads (play-services-ads, not served): a rewarded ad that loads at once and, shown, opens, grants a reward of
// REWARD_AMOUNT and closes; a shown ad is no longer loaded.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    public static final int REWARD_AMOUNT = 5;
    private boolean mLoaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        mLoaded = true;
        callback.onRewardedAdLoaded();
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        mLoaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem(REWARD_AMOUNT));
        callback.onRewardedAdClosed();
    }
}
