/*
 * Checks that watching a rewarded ad through the RewardedAdHelper singleton adds the reward to two
 * limits kept in the activity's "secure" preferences. It also checks that the helper can show an
 * ad again after the first one closes. The test calls initAd and loadRewardedAd before the first
 * showRewardedVideo.
 */
package com.peltemex.utilities.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdHelperTest {

    @Test
    public void rewardRaisesBothLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("secure", Context.MODE_PRIVATE);
        prefs.edit().putInt("quick_trans_limit", 3).commit();
        RewardedAdHelper helper = RewardedAdHelper.getInstance();
        helper.initAd(activity);
        helper.loadRewardedAd(activity);

        // The stand-in ad rewards 5; a limit never set starts from 10.
        helper.showRewardedVideo(activity, prefs, "trans_limit", "quick_trans_limit");
        // 10 + 5 for the key that was never set, and 3 + 5 for the one seeded above.
        assertEquals(15, prefs.getInt("trans_limit", 0));
        assertEquals(8, prefs.getInt("quick_trans_limit", 0));

        // Closing the ad loaded the next one, so it can be shown again.
        helper.showRewardedVideo(activity, prefs, "trans_limit", "quick_trans_limit");
        // 15 + 5: the second reward adds to the stored value, not to the starting value.
        assertEquals(20, prefs.getInt("trans_limit", 0));
    }
}
