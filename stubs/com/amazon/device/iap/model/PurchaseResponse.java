// Stand-in for the Amazon Appstore SDK's PurchaseResponse: the answer to PurchasingService.purchase.
package com.amazon.device.iap.model;

public final class PurchaseResponse {

    public enum RequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final RequestStatus requestStatus;

    public PurchaseResponse(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
