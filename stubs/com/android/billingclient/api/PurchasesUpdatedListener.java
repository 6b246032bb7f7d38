// Stand-in for Google Play Billing's PurchasesUpdatedListener: the answer to a purchase flow, or a purchase the store delivers.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
