// Stand-in for the Amazon Appstore SDK's Receipt: one purchase of a SKU; the cancel date is null
// while the purchase is not canceled.
package com.amazon.device.iap.model;

import java.util.Date;

public final class Receipt {
    private final String receiptId;
    private final String sku;
    private final Date purchaseDate;
    private final Date cancelDate;

    public Receipt(String receiptId, String sku, Date purchaseDate, Date cancelDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.purchaseDate = purchaseDate;
        this.cancelDate = cancelDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public Date getCancelDate() {
        return cancelDate;
    }
}
