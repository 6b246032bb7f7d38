// Stand-in for the Amazon Appstore SDK's PurchasingService (com.amazon.device.iap), with only the
// members the app calls. It answers unpaid: a local user in the US marketplace, product data for the
// SKU it sells (the app's "unlimitedtranslator"), no receipts, and a purchase request that fails. Answers go to the registered
// listener on the main thread. Only test code may hand in a receipt, through answerPurchaseUpdates.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingService {

    private static final String TAG = "PurchasingService";
    private static final UserData USER = new UserData("amzn1.account.LOCALUSER", "US");
    private static final Set<String> CATALOGUE = Collections.singleton("unlimitedtranslator");
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, USER));
            }
        });
    }

    /** SKUs of the catalogue come back as products, the others as unavailable. */
    public static RequestId getProductData(Set<String> skus) {
        final Map<String, Product> products = new HashMap<>();
        final Set<String> unavailableSkus = new HashSet<>();
        for (String sku : skus) {
            if (CATALOGUE.contains(sku)) {
                products.put(sku, new Product());
            } else {
                unavailableSkus.add(sku);
            }
        }
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailableSkus));
            }
        });
    }

    /** The user owns nothing. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        return answerPurchaseUpdates(new ArrayList<Receipt>());
    }

    /** Every purchase request fails. */
    public static RequestId purchase(String sku) {
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED));
            }
        });
    }

    static RequestId answerPurchaseUpdates(final List<Receipt> receipts) {
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, receipts));
            }
        });
    }

    /** Answers later on the main thread; without a registered listener the answer is dropped. */
    private static RequestId answer(final Runnable response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    Log.w(TAG, "no purchasing listener registered");
                    return;
                }
                response.run();
            }
        });
        return new RequestId();
    }
}
