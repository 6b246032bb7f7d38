/*
 * Starts the application's shared services once per process and gives the rest of the app a static
 * handle to it. onCreate stores the instance, then initialises the rewarded-ad helper, DbHelper,
 * SparklingTranslator, the Facebook SDK and its event logging, Audience Network and Google Mobile
 * Ads, in that order. getSharedPreferences lazily builds a single SecurePreferences and returns
 * the same object on later calls.
 */
package com.peltemex.translatorkeyboard;

import com.calbeza.translator.SparklingTranslator;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;
import com.peltemex.utilities.UtilitiesBaseApp;
import com.peltemex.utilities.ads.RewardedAdHelper;

import in.valsano.inputmethod.sparks.database.DbHelper;

import net.evendanan.pushingpixels.Log;

public class TranslatorApplication extends UtilitiesBaseApp {

    public static final String TAG = "TranslatorApplication";
    /**
     * Set only in onCreate, so get() returns null if called before the application object has been
     * created.
     */
    protected static TranslatorApplication instance;
    private SecurePreferences mSecurePrefs;

    @Override
    public void onCreate() {
        super.onCreate();


        instance = this;

        // Runs after super.onCreate() and after instance is set, so code reached from these
        // initialisers can already use get().
        RewardedAdHelper.getInstance().initAd(this);

        DbHelper.init(this);

        SparklingTranslator.initializeSdk(this, null);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AudienceNetworkAds.initialize(this);

        Log.v("log","starting keyboard translator application");

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Called asynchronously once Mobile Ads finishes starting; it only logs the
                // status.
                android.util.Log.d(TAG, "onInitializationComplete: " + initializationStatus);
            }
        });

    }

    public static TranslatorApplication get() {
        return instance;
    }

    public SecurePreferences getSharedPreferences() {

        long start = System.nanoTime();
        // Only the first call constructs the preferences and turns on SecurePreferences logging;
        // later calls skip straight to the timing log.
        if (mSecurePrefs == null) {
            mSecurePrefs = new SecurePreferences(this);
            SecurePreferences.setLoggingEnabled(true);
        }

        long elapsedTime = System.nanoTime() - start;
        // Integer division truncates, so 2,500,000 ns logs as 2 ms and a cached return usually
        // logs 0.
        Log.v(TAG, "Elapsed time in milliseconds: "+elapsedTime/1000000);
        return mSecurePrefs;

    }
}
