package com.peltemex.amazon_inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.peltemex.translatorkeyboard.BuyNowTransparentActivity;
import com.peltemex.translatorkeyboard.MainActivity;
import com.peltemex.translatorkeyboard.TranslatorApplication;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;

import java.util.Set;

/** This class manages the in-app purchase state for the Amazon Appstore.
 *  <p>
 *  It tracks the current Amazon user, the availability of the premium product and the premium
 *  entitlement, stores the premium status in the preferences and reports it to the calling activity
 *  or, without one, to the keyboard.
 */
public class AmazonIapManager {

    private static final String TAG = "AmazonIAPManager";
    /**
     * Null when built from a Context. Messages are then dropped and the refresh result goes to the
     * keyboard instead.
     */
    private Activity mActivity;
    private Context context;
    private final EntitlementsDataSource dataSource;  // access to the local data store of the app
    private UserIapData userIapData;
    private boolean premiumProductAvailable; // Tracks the abiltiy to purchase premium

    /**
     * Creates an instance of the AmazonIapManager.
     * @param activity  the calling activity.
     */
    public AmazonIapManager(final MainActivity activity) {
        // Creates an AmazonIapManager as part of the calling activity
        mActivity = activity;
        dataSource = new EntitlementsDataSource(activity.getApplicationContext());
    }
             public AmazonIapManager(final BuyNowTransparentActivity activity)
             {
                    mActivity = activity;
                 dataSource = new EntitlementsDataSource(mActivity.getApplicationContext());
             }
             /**
              * Leaves mActivity null, so this instance reports only through KeyboardSwitcher.
              */
             public AmazonIapManager(final Context appContext)
             {
                 context = appContext;
                 dataSource = new EntitlementsDataSource(context.getApplicationContext());
             }
    /**
     * Stores the current customer's UserId and marketplace and refreshes the premium status. <p>
     * When the user id is the same as the stored one, nothing happens. <p>
     * When there is no current user, the stored user data is cleared.
     *
     * @param amazonUserId    the Amazon user id of the incoming user.  This value can be null if there is no current user.
     * @param marketplace     the marketplace of the incoming user. This value can be  null if there is no current user.
     */
    public void setAmazonUserId(final String amazonUserId, final String marketplace) {
        // A null user clears the data only if a user was stored. That refresh then finds no user
        // and writes has_premium false.
        if (amazonUserId == null) {

                if (userIapData != null) {
                    // There is no current user any more, so the premium status should be removed.
                    // Tracks that the current user is now null and refreshes the premium product status.
                    userIapData = null;
                    refreshPremiumAvailability();
                }

        } else {
            // When the customer is the same no further processing is necessary.
            if (userIapData != null && amazonUserId.equals(userIapData.getAmazonUserId())) {
                // The same user skips the refresh, so entitlement changes for that user need a
                // direct refreshPremiumAvailability call.
                return;
            }

            // marketplace is kept as given and may be null.
            this.userIapData = new UserIapData(amazonUserId, marketplace);
            refreshPremiumAvailability();

        }

    }

    /**
     * Disables the purchase of the premium product when it is among the given SKUs
     * and tells the calling activity about it.
     * @param skus a set of SKUs to be disabled.
     */
    public void disablePurchaseForSkus(final Set<String> skus) {
        final String skuPremium = MySku.PREMIUM.toString();
        // skus must not be null.
        if (skus.contains(skuPremium)) {
            premiumProductAvailable = false;
            // Any activity that is not a MainActivity is cast to BuyNowTransparentActivity.
            if(mActivity!=null)
            {
                if(mActivity instanceof MainActivity)
                    ((MainActivity)mActivity).showMessage("the premium product isn't available now! ");
                else
                ((BuyNowTransparentActivity)mActivity).showMessage("the premium product isn't available now! ");
            }

        }
    }

    /**
     * Performs handling for a failed purchase: shows a message in the calling activity.
     * @param message a failure message that has been returned by the Appstore SDK.
     */
    public void purchaseFailed(final String message) {
        // Without an activity the failure is not shown anywhere. The given message is never
        // displayed.
        if(mActivity!=null)
        {
            if(mActivity instanceof MainActivity)
                ((MainActivity)mActivity).showMessage("Purchase failed!");
            else
                ((BuyNowTransparentActivity)mActivity).showMessage("Purchase failed!");

        }
    }

    /**
     * Returns the strongly-typed version of the current user's user data.
     * @return the UserIapData for using throughout the purchase process.
     */
    public UserIapData getUserIapData() {
        return userIapData;
    }

    /**
     * Returns a boolean value indicating whether the premium product is available for the current user.
     * @return a boolean value.
     */
    public boolean isPremiumProductAvailable() {
        return premiumProductAvailable;
    }

    /**
     * Sets whether the premium product is available for the current user.
     * @param premiumProductAvailable the new availability.
     */
    public void setPremiumProductAvailable(boolean premiumProductAvailable) {
        // Does not refresh, so has_premium keeps its old value until the next
        // refreshPremiumAvailability.
        this.premiumProductAvailable= premiumProductAvailable;
    }

    /**
     * Disables the purchase of the premium product and refreshes the premium status.
     */
    public void disableAllPurchases() {
        // Disables a flag the prevents the purchasing of premium entitlements.
        setPremiumProductAvailable(false);
        // The flag is cleared first, so this refresh always writes has_premium false.
        refreshPremiumAvailability();
    }

    /**
     * Runs a refresh of the premium entitlement.
     */
    public void refreshPremiumAvailability() {
        // Stays false without a user, without a record, or when the record has a cancel date.
        boolean isPremiumEnabled = false;
        if (userIapData != null) {
            final EntitlementRecord entitlementRecord =
                    dataSource.getLatestEntitlementRecordBySku(userIapData.getAmazonUserId(), MySku.PREMIUM.getSku());
            // A null record makes getCancelDate throw. The catch keeps premium disabled instead of
            // failing the refresh.
            try {
                // if the entitlementRecord has been canceled it should be treated the same way as if there is no entitlementRecord at all
                if (EntitlementRecord.DATE_NOT_SET == entitlementRecord.getCancelDate()) {
                    isPremiumEnabled = true;
                }
            } catch (Exception e) {
                // no entitlement record: premium stays disabled
            }

        }
        Log.e("premium_status",premiumProductAvailable+":"+isPremiumEnabled);
        final SecurePreferences sp = TranslatorApplication.get().getSharedPreferences();

        // Both flags are needed. Available but not entitled, or entitled but not available, both
        // store false.
        if(premiumProductAvailable && isPremiumEnabled) {
            sp.edit().putBoolean("has_premium", true).commit();
        }
        else {
            sp.edit().putBoolean("has_premium",false).commit();
        }
        Log.e("mactviity","" + this.mActivity);
        // The else lines up as follows: the first else belongs to the instanceof test, and the
        // last else runs only when there is no activity.
        if(this.mActivity!=null)
            if(mActivity instanceof MainActivity)
                ((MainActivity)mActivity).setPremiumAvailbility(premiumProductAvailable, isPremiumEnabled);
            else
            ((BuyNowTransparentActivity)mActivity).setPremiumAvailbility(premiumProductAvailable, isPremiumEnabled);
        else KeyboardSwitcher.getInstance().AmazonUserProductDataAvailable();

    }

    /**
     * Closes the underlying data store to release any data store resources that are maintained active.
     */
    public void deactivate() {
        // Pairs with activate(); the data source is queried again by refreshPremiumAvailability.
        dataSource.close();
    }

    /**
     * Opens the underlying data store.
     */
    public void activate() {
        dataSource.open();
    }

    /**
     * An EntitlementsRecord represents the record of an entitlement for a particular user.
     */
    public static class EntitlementRecord {

        /**
         * This value is used as the default for dates that are not set.
         */
        public static final long DATE_NOT_SET = -1;

        /**
         * The time this entitlement was canceled.
         */
        private long cancelDate;

        /**
         * A new record holds 0 until setCancelDate is called. Only DATE_NOT_SET (-1) counts as not
         * canceled, so an active record must set it explicitly.
         */
        public long getCancelDate() {
            return cancelDate;
        }

        public void setCancelDate(long cancelDate) {
            this.cancelDate = cancelDate;
        }

        /**
         * The amazon receipt ID.
         */
        private String receiptId;

        public String getReceiptId() {
            return receiptId;
        }

        public void setReceiptId(String receiptId) {
            this.receiptId = receiptId;
        }

        /**
         * The Amazon user ID for this entitlement.
         */
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * The SKU for this purchase.
         */
        private String sku;

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        /**
         * The time this record was purchased.
         */
        private long purchaseDate;

        public long getPurchaseDate() {
            return purchaseDate;
        }

        public void setPurchaseDate(long purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

    }

}
