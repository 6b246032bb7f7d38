package com.peltemex.inapp.util;

/**
 * The result of an in-app billing operation: a response code and a message. Response 0 is
 * success; any other code is a failure.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isFailure() { return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public String toString() { return "IabResult: " + mMessage + " (response " + mResponse + ")"; }
}
