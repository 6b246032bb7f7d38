/*
 * Manages one shared interstitial ad: createInterstitialAd builds it, requests the first ad and,
 * on each close, requests the next one and tells the listener. showInterstitial shows the ad if
 * one is ready and otherwise reports a loading error to the listener. The listener is set by
 * either initAd overload, and each overload also starts the Mobile Ads SDK; without a listener,
 * the callbacks are skipped.
 */
package com.peltemex.utilities.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.peltemex.utilities.R;

public
class InterstitialAdHelper {

    private InterstitialAd mInterstitialAd;
    private static InterstitialAdHelper interstitialAdHelper;
    InterstitialAdListener interstitialAdListener;
    Context mContext;


    public static
    InterstitialAdHelper getInstance() {
        if (interstitialAdHelper == null) {
            interstitialAdHelper = new InterstitialAdHelper();
        }
        return interstitialAdHelper;
    }

    public
    void initAd(Context context, String adKey) {
        MobileAds.initialize(context, adKey);
        // This overload requires the context itself to implement InterstitialAdListener; any other
        // context makes the cast throw ClassCastException.
        interstitialAdListener = (InterstitialAdListener) context;
    }

    public
    void initAd(Context context, String adKey, InterstitialAdListener listener) {
        MobileAds.initialize(context, adKey);
        interstitialAdListener = listener;
    }

    public
    void createInterstitialAd(Context context, String interstitialAdId) {
        // The context is kept because every later load, including the one started from onAdClosed,
        // reads the test id array from its resources.
        this.mContext = context;
        this.mInterstitialAd = new InterstitialAd(context);
        this.mInterstitialAd.setAdUnitId(interstitialAdId);
        loadInterstitialAd();
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public
            void onAdClosed() {
                // Load the next interstitial.
                loadInterstitialAd();
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialAdClosed();
                }
            }
        });

    }

    private
    void loadInterstitialAd() {
        // No second request goes out while one is in flight or an ad is waiting to be shown; after
        // a close the ad is neither, so a new load starts.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // if testDevices are provided then add these test devices id to the request.
            String[] testDevices = mContext.getResources().getStringArray(R.array.ads_test_ids);
            for(String testDeviceId : testDevices){
                adRequestBuilder.addTestDevice(testDeviceId);
            }
            adRequestBuilder.addTestDevice("E46DB3B0035EAA5746497C514320DA55");
            mInterstitialAd.loadAd(adRequestBuilder.build());
        }
    }

    public
    void showInterstitial() {
        // Show the ad if it's ready. Otherwise notify the listener.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("", "Ad did not load");
            if(interstitialAdListener != null){
                interstitialAdListener.onInterstitialAdLoadingError();
            }
        }
    }

    public
    interface InterstitialAdListener {
        void onInterstitialAdLoadingError();
        void onInterstitialAdClosed();
    }
}
