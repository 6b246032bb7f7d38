package com.android.billingclient.api;

import java.util.Collections;

/**
 * Test code only: the store delivers a purchased, unacknowledged purchase of the given product to
 * the listener of the client last connected, as Play does after a paid flow, each with a token of
 * its own.
 */
public class PaidBilling {

    private static int purchases;

    public static Purchase deliverPurchase(String productId) {
        final BillingClient client = BillingClient.connected;
        final Purchase purchase = new Purchase(productId, "token-" + productId + "-" + ++purchases);
        client.post(new Runnable() {
            @Override
            public void run() {
                client.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            }
        });
        return purchase;
    }
}
