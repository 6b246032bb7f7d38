// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), with only the
// members the app calls. It answers unpaid: it connects, knows the app's two in-app products, owns
// nothing, and a purchase flow ends without a purchase (USER_CANCELED). Answers arrive on the main
// thread, as Play delivers them. Only test code may make it paid, by answering its listener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static final String TAG = "BillingClient";
    /** The products this store offers. */
    private static final List<String> PRODUCTS = Arrays.asList("unlimitedtranslator", "translatewhiletyping");

    /** The tokens of the purchases acknowledged; Play refunds a purchase left out of them. */
    static final Set<String> acknowledgedTokens = new HashSet<>();

    /** The client last connected; only test code delivers a purchase through it. */
    static BillingClient connected;

    final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connected = this;
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
        ended = true;
        if (connected == this) {
            connected = null;
        }
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            if (PRODUCTS.contains(product.getProductId()) && ProductType.INAPP.equals(product.getProductType())) {
                details.add(new ProductDetails(product.getProductId()));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
            }
        });
    }

    /** The flow starts, and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        post(new Runnable() {
            @Override
            public void run() {
                acknowledgedTokens.add(params.purchaseToken);
                Log.i(TAG, "acknowledged " + params.purchaseToken);
                ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /** Answers later on the main thread, unless the connection has ended by then. */
    void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    answer.run();
                }
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
