// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (see BillingClient.java for why).
package com.android.billingclient.api;

/** Callback of the billing client, as in the real library. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
