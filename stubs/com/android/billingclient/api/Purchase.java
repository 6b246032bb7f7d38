// Stand-in for Google Play Billing's Purchase. The stand-in store makes one only when test code
// delivers a purchase: purchased, and acknowledged once the app acknowledges its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public boolean isAcknowledged() {
        return BillingClient.acknowledgedTokens.contains(purchaseToken);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
