/*
 * Hosts KeyboardSetupFragment as the whole screen and routes the upgrades it sells through an
 * InAppPurcahseHelper that reports back through the CallBack methods. A successful or restored
 * purchase sets a boolean in the app's SecurePreferences, either "has_premium" or
 * "has_quick_translation", and tells the fragment, and isPremium reads those same flags. In the
 * Amazon build the lifecycle drives the appstore: onStart requests product data, onResume
 * activates the helper's Amazon data source and asks for user data and purchase updates, and
 * onPause deactivates it again.
 */
package com.peltemex.translatorkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.peltemex.amazon_inapp.MySku;
import com.peltemex.translatorkeyboard.constants.Constants;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;
import com.peltemex.utilities.UtilitiesBaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Launcher: hosts the keyboard setup screen and buys the upgrades it offers.
 */
public class MainActivity extends UtilitiesBaseActivity implements InAppPurcahseHelper.CallBack {

    private SecurePreferences mPref;
    private InAppPurcahseHelper mInAppPurcahseHelper;
    private KeyboardSetupFragment mSetupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Purchase flags are read and written here through the same getter that LatinIME.translate
        // uses to decide whether a translation is free.
        mPref = TranslatorApplication.get().getSharedPreferences();

        mSetupFragment = new KeyboardSetupFragment();
        // commitNow runs the transaction at once, so mSetupFragment is already added when onCreate
        // returns and later calls such as setPremiumAvailbility reach an attached fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, mSetupFragment).commitNow();

        mInAppPurcahseHelper = new InAppPurcahseHelper(this);
        mInAppPurcahseHelper.setCallBack(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isAmazonVersion()) {
            final Set<String> productSkus = new HashSet<String>();
            for (final MySku mySku : MySku.values()) {
                productSkus.add(mySku.getSku());
            }
            // Asks for every MySku on each start; the answer goes to the registered
            // PurchasingService listener, not back through this call.
            PurchasingService.getProductData(productSkus);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAmazonVersion()) {
            // The data source is activated before the requests; false asks only for purchase
            // changes since the last sync, not the full history.
            mInAppPurcahseHelper.datasourceActivateAmazon();
            PurchasingService.getUserData();
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAmazonVersion()) {
            // Pairs with the activation in onResume, so the source is active only while the
            // activity is in front.
            mInAppPurcahseHelper.datasourcedeActivateAmazon();
        }
    }

    @Override
    protected void onDestroy() {
        mInAppPurcahseHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the helper sorts out which ones
        // belong to it.
        mInAppPurcahseHelper.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isAmazonVersion() {
        // The build is chosen by the app_id string resource: only the exact value "amazon_version"
        // turns on the Amazon calls.
        return getResources().getString(R.string.app_id).equals("amazon_version");
    }

    public void purchasePremiumUpgrade() {
        // Under the test flag only the first argument becomes the test product; the second keeps
        // the real SKU name.
        if (Constants.TEST_INAPP_PURCHASE) {
            mInAppPurcahseHelper.purchase("android.test.purchased", "unlimitedtranslator");
        } else {
            mInAppPurcahseHelper.purchase("unlimitedtranslator", "unlimitedtranslator");
        }
    }

    public void purchaseQuickTranslation() {
        if (Constants.TEST_INAPP_PURCHASE) {
            mInAppPurcahseHelper.purchase("android.test.purchased", "translatewhiletyping");
        } else {
            mInAppPurcahseHelper.purchase("translatewhiletyping", "translatewhiletyping");
        }
    }

    public void showFacebookShareDialog() {
        startActivity(new Intent(this, FacebookShareTransparentActivity.class));
    }

    public boolean isPremium() {
        // Either purchase counts as premium, and both flags read false when they were never
        // stored.
        return mPref.getBoolean("has_premium", false) || isQuickTranslationsPurchased();
    }

    public boolean isQuickTranslationsPurchased() {
        return mPref.getBoolean("has_quick_translation", false);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Three states result: unavailable disables the buy button and level 2; available but not
     * bought enables the button with level 2 off; available and bought turns both on.
     */
    public void setPremiumAvailbility(boolean premiumAvailable, boolean premiumPurchased) {
        if (premiumAvailable) {
            mSetupFragment.enableBuyLevel2Button();
        } else {
            mSetupFragment.disableBuyLevel2Button();
        }
        if (premiumAvailable && premiumPurchased) {
            mSetupFragment.enableLevel2InView();
        } else {
            mSetupFragment.disableLevel2InView();
        }
        mSetupFragment.updatePremiumLayout();
    }

    @Override
    public void onPurchased(String sku) {
        // Any other SKU changes nothing; commit writes synchronously, so the flag is stored before
        // the fragment is told.
        if (sku.equals("unlimitedtranslator")) {
            mPref.edit().putBoolean("has_premium", true).commit();
            mSetupFragment.premiumPurchased();
        } else if (sku.equals("translatewhiletyping")) {
            mPref.edit().putBoolean("has_quick_translation", true).commit();
            mSetupFragment.quickTranslationPurchased();
        }
    }

    @Override
    public void onAlreadyPurchased(String sku) {
        // An item already owned is handled exactly like a new purchase, so restoring sets the same
        // flag again.
        onPurchased(sku);
    }

    @Override
    public void onFailure() {
        // Every failure is reported as a premium failure, whichever SKU was being bought.
        mSetupFragment.premiumPurchaseFailed();
    }
}
