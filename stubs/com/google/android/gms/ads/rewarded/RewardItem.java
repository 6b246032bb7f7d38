// Stand-in for Google Mobile Ads (play-services-ads, not served): the reward a watched rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public class RewardItem {

    private final int mAmount;

    RewardItem(int amount) {
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }
}
