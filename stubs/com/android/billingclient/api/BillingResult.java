// Stand-in for Play Billing's BillingResult (see BillingClient.java for why).
package com.android.billingclient.api;

/** The outcome of a billing call: a response code and a message for developers. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
