package com.amazon.device.iap;

import com.amazon.device.iap.model.Receipt;

import java.util.Collections;

/**
 * Test code only: the store answers the user's purchase updates with this receipt.
 */
public class PaidPurchasing {

    public static void handInReceipt(Receipt receipt) {
        PurchasingService.answerPurchaseUpdates(Collections.singletonList(receipt));
    }
}
