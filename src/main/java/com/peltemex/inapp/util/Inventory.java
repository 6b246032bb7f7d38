/*
 * Holds at most one Purchase per SKU, because a map key has a single value.
 */
package com.peltemex.inapp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases of the user, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public List<String> getAllSkus() {
        // Returns a copy in no set order; editing it leaves the map untouched.
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
