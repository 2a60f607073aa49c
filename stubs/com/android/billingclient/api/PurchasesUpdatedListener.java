// Stand-in for Play Billing's PurchasesUpdatedListener (see BillingClient.java for why).
package com.android.billingclient.api;

/** Callback of the billing client, as in the real library. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
