/*
 * Wraps an IabResult in a checked exception whose message is the result's message, so a failed
 * billing result can be thrown and read back through getResult.
 */
package com.peltemex.inapp.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    /**
     * The other three constructors all end here, so mResult is always set and the exception
     * message comes from r.getMessage().
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
}
