package com.peltemex.inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the purchase data JSON that Google Play returns.
 */
public class Purchase {
    String mSku;
    int mPurchaseState;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mPurchaseState = o.optInt("purchaseState");
    }

    public String getSku() { return mSku; }
    public int getPurchaseState() { return mPurchaseState; }
}
