package com.peltemex.amazon_inapp;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Hands the Amazon Appstore's answers to the AmazonIapManager: the current user, which products
 * can be bought, the user's receipts (kept in the EntitlementsDataSource) and failed purchases.
 */
public class AmazonPurchasingListener implements PurchasingListener {

    private static final String TAG = "AmazonPurchasingListener";

    private final AmazonIapManager iapManager;
    private final EntitlementsDataSource dataSource;

    public AmazonPurchasingListener(final Context context, final AmazonIapManager iapManager) {
        this.iapManager = iapManager;
        this.dataSource = new EntitlementsDataSource(context.getApplicationContext());
    }

    /**
     * A failed request leaves no current user.
     */
    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        Log.d(TAG, "onUserDataResponse: " + response.getRequestStatus());
        if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
            iapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());
        } else {
            iapManager.setAmazonUserId(null, null);
        }
    }

    /**
     * The premium product can be bought when the answer holds it; a failed request disables all
     * purchases.
     */
    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        Log.d(TAG, "onProductDataResponse: " + response.getRequestStatus());
        if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            iapManager.setPremiumProductAvailable(response.getProductData().containsKey(MySku.PREMIUM.getSku()));
            iapManager.disablePurchaseForSkus(response.getUnavailableSkus());
        } else {
            iapManager.disableAllPurchases();
        }
    }

    /**
     * A bought product arrives later as a receipt of the purchase updates; here only a failure is
     * handled.
     */
    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        Log.d(TAG, "onPurchaseResponse: " + response.getRequestStatus());
        if (response.getRequestStatus() != PurchaseResponse.RequestStatus.SUCCESSFUL) {
            iapManager.purchaseFailed(response.getRequestStatus().toString());
        }
    }

    /**
     * Stores each receipt of the user as an entitlement record, then refreshes the premium
     * status.
     */
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        Log.d(TAG, "onPurchaseUpdatesResponse: " + response.getRequestStatus());
        if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            return;
        }
        for (final Receipt receipt : response.getReceipts()) {
            final long cancelDate = receipt.getCancelDate() == null
                    ? AmazonIapManager.EntitlementRecord.DATE_NOT_SET : receipt.getCancelDate().getTime();
            dataSource.insertOrUpdateEntitlementRecord(receipt.getReceiptId(), response.getUserData().getUserId(),
                    receipt.getSku(), receipt.getPurchaseDate().getTime(), cancelDate);
        }
        dataSource.close();
        iapManager.refreshPremiumAvailability();
    }
}
