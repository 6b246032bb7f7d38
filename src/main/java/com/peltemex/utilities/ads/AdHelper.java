/*
 * Keeps one shared AdView for a banner ad and controls its loading and visibility. getAdView
 * inflates the given layout, finds the view whose id is named adView, hides it, starts a request
 * and attaches a listener that reveals the view on load and hides it again on failure. loadAds,
 * refreshAds and destroyAd act only on the view stored by the latest getAdView call, and they do
 * nothing until that call has stored a non-null view. initAd only starts the Mobile Ads SDK with
 * the given key.
 */
package com.peltemex.utilities.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public
class AdHelper {
    private AdView mAdView;
    private static AdHelper adHelper;

    public static
    AdHelper getInstance() {
        if (adHelper == null) {
            adHelper = new AdHelper();
        }
        return adHelper;
    }

    public
    void initAd(Context mContext, String adKey) {
        MobileAds.initialize(mContext, adKey);
    }

    public
    AdView getAdView(Context mContext, int adLayout) {
        if (mContext != null) {
            View view = View.inflate(mContext, adLayout, null);
            // The id is looked up by name at runtime, so any layout holding a view with the id
            // adView works; if the name is unknown, getIdentifier returns 0, no view is found and
            // mAdView becomes null.
            int viewId = mContext.getResources().getIdentifier("adView", "id", mContext.getPackageName());
            mAdView = (AdView) view.findViewById(viewId);

            if (mAdView != null) {
                // The listener shows or hides its own view, not a newer one a later call stores.
                final AdView adView = mAdView;
                // Stay hidden until an ad has loaded.
                mAdView.setVisibility(View.GONE);
                loadAds();
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public
                    void onAdClosed() {
                        Log.v("AdRequest", "AdRequest onInterstitialAdClosed");
                        super.onAdClosed();
                    }

                    @Override
                    public
                    void onAdFailedToLoad(int i) {
                        Log.v("AdRequest", "AdRequest onAdFailedToLoad : " + i);
                        adView.setVisibility(View.GONE);
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public
                    void onAdLeftApplication() {
                        Log.v("AdRequest", "AdRequest onAdLeftApplication");
                        super.onAdLeftApplication();
                    }

                    @Override
                    public
                    void onAdOpened() {
                        Log.v("AdRequest", "AdRequest onAdOpened");
                        super.onAdOpened();
                    }

                    @Override
                    public
                    void onAdLoaded() {
                        Log.v("AdRequest", "AdRequest onAdLoaded");
                        adView.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }
                });

            }
        }

        // With a null context the field is untouched, so the view stored by an earlier call, or
        // null, is returned.
        return mAdView;
    }

    public
    void loadAds() {
        if (mAdView != null) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("E46DB3B0035EAA5746497C514320DA55");

            AdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);
        }
    }

    public
    void refreshAds() {
        // Visibility stands for load state here: only a view that is still hidden, with no ad
        // loaded yet or after a failed load, gets a new request.
        if (mAdView != null && mAdView.getVisibility() != View.VISIBLE) {
            loadAds();
        }
    }

    public
    void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
