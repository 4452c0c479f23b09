package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's BillingResult: a response code of
 * BillingClient.BillingResponseCode and a debug message.
 */
public final class BillingResult {

    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
