/*
 * Shows a transparent, dialog-styled screen offering one of two in-app purchases, picked by the
 * SKU extra in the launching intent, and hands the purchase to InAppPurcahseHelper, which reports
 * back through the CallBack methods. A successful or earlier purchase sets a flag in the secure
 * preferences ("has_premium" or "has_quick_translation") and switches the dialog to its owned
 * state with the buy button hidden. The app_id string resource picks the store at runtime: for
 * "amazon_version", onStart asks for product data, onResume activates the helper's Amazon data
 * source and requests user data and purchase updates, and onPause deactivates it. A HomeWatcher
 * and onPause close the screen once the keyboard is enabled and set as default, unless a purchase
 * flow is under way.
 */
package com.peltemex.translatorkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.amazon.device.iap.PurchasingService;
import com.peltemex.amazon_inapp.MySku;
import com.peltemex.translatorkeyboard.constants.Constants;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;
import com.peltemex.translatorkeyboard.setup.SetupSupport;
import com.peltemex.widget.AspectRatioImageView;
import com.peltemex.widget.FontTextView;

import java.util.HashSet;
import java.util.Set;

public class BuyNowTransparentActivity extends Activity implements InAppPurcahseHelper.CallBack {

    private static final String TAG = "AmazonIAP";

    /**
     * Key of the intent extra read in onCreate; the two constants below are its values, and any
     * value other than PURCHASE_LIVE_TRANSLATIONS is handled as unlimited translations both here
     * and in purchasePremiumUpgrade.
     */
    public static final String PURCHASE_SKU = "purchase_sku";
    public static final String PURCHASE_LIVE_TRANSLATIONS = "live_translations";
    public static final String PURCHASE_UNLIMITED_TRANSLATIONS = "unlimited_translations";
    private SecurePreferences mPref;
    /**
     * Read once in onCreate and compared with equals in onCreate, onResume and
     * purchasePremiumUpgrade, so the launching intent must carry the PURCHASE_SKU extra.
     */
    private String purchaseSku;

    /**
     * Indeterminate spinner shown when Buy is tapped or a purchase callback arrives; it is
     * cancelled by delayed runnables 500 ms later and again in onDestroy.
     */
    private MaterialDialog progressdialog;
    private AspectRatioImageView translationBanner;
    private FontTextView btnNegative, btnPositive, txtHeading, txtMessage;

    private InAppPurcahseHelper mInAppPurcahseHelper;
    private HomeWatcher mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        // A transparent window background lets only the dialog layout show over whatever is behind
        // this activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView( R.layout.common_dialog_material);
        mPref = TranslatorApplication.get().getSharedPreferences();

        purchaseSku=getIntent().getStringExtra(PURCHASE_SKU);

        txtHeading=(FontTextView)findViewById(R.id.txtHeading);
        txtMessage=(FontTextView)findViewById(R.id.txtMessage);
        btnNegative=(FontTextView)findViewById(R.id.btnNegative);
        btnPositive=(FontTextView)findViewById(R.id.btnPositive);
        translationBanner=(AspectRatioImageView)findViewById(R.id.translationBanner);

        if(purchaseSku.equals(PURCHASE_LIVE_TRANSLATIONS)){ //live translations feature
            txtHeading.setText(getResources().getString(R.string.live_translation));
            txtMessage.setText(getResources().getString(R.string.activate_live_translation));
            translationBanner.setImageDrawable(getResources().getDrawable(R.drawable.live_translation_banner));
        }else{//Unlimited translations or other features...
            txtHeading.setText(getResources().getString(R.string.unlimited_translations));
            txtMessage.setText(getResources().getString(R.string.activate_unlimited_translations));
            translationBanner.setImageDrawable(getResources().getDrawable(R.drawable.unlmtd_translations_banner));
        }
        btnNegative.setText(getResources().getString(R.string.cancel).toUpperCase());
        btnPositive.setText(getResources().getString(R.string.buy_now).toUpperCase());

        // progress(true, 0) builds an indeterminate spinner; it is only built here and shown
        // later.
        progressdialog = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.please_wait)
                .progress(true, 0)
                .build();



        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner goes up before the purchase starts; when the store UI returns,
                // onResume's delayed cancel or a purchase callback takes it down.
                progressdialog.show();
                purchasePremiumUpgrade();
            }
        });

        Log.e("play/amazon",getResources().getString(R.string.app_id));

        // The callback must be registered before any purchase can start, because results come back
        // only through onPurchased, onAlreadyPurchased and onFailure.
        mInAppPurcahseHelper=new InAppPurcahseHelper(BuyNowTransparentActivity.this);
        mInAppPurcahseHelper.setCallBack(BuyNowTransparentActivity.this);

        mHomeWatcher=new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {

                // On the Google Play build the screen closes on Home only when the keyboard is
                // fully set up and no purchase flow is running; otherwise watching stops, and
                // onResume restarts it through startWatch. Any other app_id closes the screen at
                // once.
                if(getResources().getString(R.string.app_id).equals("google_play")) {
                    if (isKeyboardEnabled() && isDefaultIME() && !mInAppPurcahseHelper.isInGooglePlayPurcahseLaunchFlow()) {
                        finish();
                    } else {
                        mHomeWatcher.stopWatch();
                    }
                }else{ //amazon
                    finish();
                }

            }

            @Override
            public void onHomeLongPressed() {
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // The toolbar home item acts like Back; all other items go to the base class, whose result
        // is returned.
        boolean handled = true;

        switch ( item.getItemId() )
        {
            case android.R.id.home:

                onBackPressed();

                break;

            default:
                handled = super.onOptionsItemSelected( item );
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }



    /**
     * Either flag counts, so owning the quick-translation purchase also makes isPremium true.
     */
    public boolean isPremium()
    {
        return mPref.getBoolean("has_premium", false) || isQuickTranslationPurchased();
    }

    private boolean isQuickTranslationPurchased() {
        return mPref.getBoolean("has_quick_translation",false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        System.out.println("onResume MainActivity");

        mHomeWatcher.startWatch();

        // When the preference flags show that the requested SKU is already owned, the dialog
        // switches to its owned state and only the dismiss button is left.
        if (isPremium() && purchaseSku.equals("unlimitedtranslator"))
        {
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_premium));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_premium));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_dismiss));
            btnPositive.setVisibility(View.GONE);
        } else if(isQuickTranslationPurchased() && purchaseSku.equals("translatewhiletyping")){
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_quick_translation));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_quick_translation));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_dismiss));
            btnPositive.setVisibility(View.GONE);
        }

        // Cancels the spinner half a second after the screen resumes, for example after the user
        // backs out of the store's purchase UI without buying.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressdialog.isShowing()) {
                    progressdialog.cancel();
                }
            }
        }, 500);


        // Amazon purchase responses are received only while the helper's data source is active.
        // The static launching flag is cleared because the screen is back in front, and
        // getPurchaseUpdates(false) asks only for updates since the last request rather than the
        // full history.
        if(getResources().getString(R.string.app_id).equals("amazon_version")) {
            mInAppPurcahseHelper.datasourceActivateAmazon();
            InAppPurcahseHelper.mIsLaunchingAmazonInapp=false;

            Log.d(TAG, "onResume: call getUserData");
            PurchasingService.getUserData();
            Log.d(TAG, "onResume: getPurchaseUpdates");
            PurchasingService.getPurchaseUpdates(false);
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        System.out.println("onPause MainActivity");


        // Leaving the screen closes it once the keyboard is enabled and default, except while the
        // store's purchase flow has taken the foreground, so the result can still reach this
        // activity.
        if(getResources().getString(R.string.app_id).equals("amazon_version")) {
            mInAppPurcahseHelper.datasourcedeActivateAmazon();
            if(isKeyboardEnabled() && isDefaultIME() && !mInAppPurcahseHelper.isInAmazonPurcahseLaunchFlow())  {
                finish();
            }
        }else{
            if(isKeyboardEnabled() && isDefaultIME() && !mInAppPurcahseHelper.isInGooglePlayPurcahseLaunchFlow()) {
                finish();
            }
        }

    }

    /**
     * Delegates to SetupSupport to check whether this keyboard is enabled in the system input
     * settings.
     */
    private boolean isKeyboardEnabled() {
        return SetupSupport.isThisKeyboardEnabled(BuyNowTransparentActivity.this);
    }

    /**
     * Delegates to SetupSupport to check whether this keyboard is the default input method.
     */
    private boolean isDefaultIME() {
        return SetupSupport.isThisKeyboardSetAsDefaultIME(BuyNowTransparentActivity.this);
    }

    @Override
    protected void onDestroy()
    {

        // The helper teardown is wrapped so that an exception there still lets the spinner be
        // cancelled and the home watcher stopped before super.onDestroy.
        try {
            mInAppPurcahseHelper.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (progressdialog.isShowing()) {
            progressdialog.cancel();
        }
        try {
            // Errors from stopping the watcher are ignored; for example, it may already have been
            // stopped by the Home handler.
            mHomeWatcher.stopWatch();
        }catch (Exception e){

        }
        super.onDestroy();

    }

    /**
     * Every result is forwarded to the helper, which can fall back to the base handling through
     * onSuperActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Pass on the activity result to the helper for handling

        mInAppPurcahseHelper.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Maps the intent value to a store SKU. For example, "live_translations" with testing off
     * calls purchase("translatewhiletyping", "translatewhiletyping"). With
     * Constants.TEST_INAPP_PURCHASE on, the first argument becomes the "android.test.purchased"
     * test product while the second still names the real SKU.
     */
    public void purchasePremiumUpgrade()
    {
        if(purchaseSku.equals(PURCHASE_LIVE_TRANSLATIONS)){
        if (Constants.TEST_INAPP_PURCHASE) {
            this.mInAppPurcahseHelper.purchase("android.test.purchased"
                    , "translatewhiletyping");
        } else {
            this.mInAppPurcahseHelper.purchase("translatewhiletyping"
                    , "translatewhiletyping");
        }
        }else{//unlimited translations...
            if (Constants.TEST_INAPP_PURCHASE) {
                this.mInAppPurcahseHelper.purchase("android.test.purchased"
                        , "unlimitedtranslator");
            } else {
                this.mInAppPurcahseHelper.purchase("unlimitedtranslator"
                        , "unlimitedtranslator");
            }
        }
    }

    /**
     * Lets the helper call Activity's own onActivityResult, since the override above sends
     * everything to the helper.
     */
    public void onSuperActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Acts only when both arguments are true: it then stores "has_premium" with a synchronous
     * commit, shows the premium texts and hides Buy. Every other combination only logs.
     */
    public void setPremiumAvailbility(boolean premiumAvailable,
                                      boolean premiumPurchased) {
        Log.e("setpremiumavail",premiumAvailable+":"+premiumPurchased);

        if (premiumAvailable && premiumPurchased) {
            this.mPref.edit().putBoolean("has_premium", true)
                    .commit();
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_premium));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_premium));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_button1_premium));
            btnPositive.setVisibility(View.GONE);

            // The same 500 ms delayed cancel used elsewhere, so the spinner briefly covers the
            // text change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressdialog.isShowing()) {
                        progressdialog.cancel();
                    }
                }
            }, 500);


        }
    }

    /**
     * Shows the message as a long toast on this activity.
     */
    public void showMessage(String message) {

        Toast.makeText(this,message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the Amazon build asks for product data; the HashSet collects each MySku entry's
        // store SKU, so a SKU shared by two entries is requested once.
        if(getResources().getString(R.string.app_id).equals("amazon_version")) {
            Log.d(TAG, "onStart: call getProductData for skus: " + MySku.values());
            final Set<String> productSkus = new HashSet<String>();
            for (final MySku mySku : MySku.values()) {
                productSkus.add(mySku.getSku());
            }
            PurchasingService.getProductData(productSkus);
        }

    }

    @Override
    public void onFailure() {

        String currentSku=mInAppPurcahseHelper.getCurrentSku();
        if(!TextUtils.isEmpty(currentSku) && currentSku.equals("unlimitedtranslator")) {


        }
    }

    /**
     * Does the same as onPurchased: "unlimitedtranslator" sets "has_premium" and shows the premium
     * texts, "translatewhiletyping" sets "has_quick_translation" and shows the quick-translation
     * texts, and any other SKU is ignored.
     */
    @Override
    public void onAlreadyPurchased(String sku) {
        if(sku.equals("unlimitedtranslator")) {
            // The spinner is shown and then cancelled 500 ms later, so it briefly covers the
            // switch to the owned state.
            progressdialog.show();

            this.mPref.edit().putBoolean("has_premium", true)
                    .commit();
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_premium));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_premium));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_button1_premium));
            btnPositive.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressdialog.isShowing()) {
                        progressdialog.cancel();
                    }
                }
            }, 500);
        } else if(sku.equals("translatewhiletyping")){
            progressdialog.show();

            // Writes only the quick-translation flag, which isPremium also counts.
            this.mPref.edit().putBoolean("has_quick_translation", true)
                    .commit();
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_quick_translation));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_quick_translation));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_dismiss));
            btnPositive.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressdialog.isShowing()) {
                        progressdialog.cancel();
                    }
                }
            }, 500);
        }

    }

    /**
     * Called when a purchase completes. The flag is committed synchronously, so onResume and
     * isPremium see it at once, and the Buy button is hidden.
     */
    @Override
    public void onPurchased(String sku) {
        if(sku.equals("unlimitedtranslator")) {

            progressdialog.show();
            this.mPref.edit().putBoolean("has_premium", true)
                    .commit();
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_premium));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_premium));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_button1_premium));
            btnPositive.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressdialog.isShowing()) {
                        progressdialog.cancel();
                    }
                }
            }, 500);

        } else if(sku.equals("translatewhiletyping")){
            progressdialog.show();

            // The quick-translation owned state uses the dismiss label, while the premium branch
            // above uses its own button label.
            this.mPref.edit().putBoolean("has_quick_translation", true)
                    .commit();
            txtHeading.setText(getResources().getString(R.string.buy_pro_dialog_heading_quick_translation));
            txtMessage.setText(getResources().getString(R.string.buy_pro_dialog_subtitle3_quick_translation));
            btnNegative.setText(getResources().getString(R.string.buy_pro_dialog_dismiss));
            btnPositive.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressdialog.isShowing()) {
                        progressdialog.cancel();
                    }
                }
            }, 500);
        }


    }

}
