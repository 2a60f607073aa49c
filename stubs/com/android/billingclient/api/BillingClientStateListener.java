// Stand-in for Play Billing's BillingClientStateListener (see BillingClient.java for why).
package com.android.billingclient.api;

/** Callback of the billing client, as in the real library. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
