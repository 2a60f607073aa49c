// Stand-in for Play Billing's PurchasesResponseListener (see BillingClient.java for why).
package com.android.billingclient.api;

/** Callback of the billing client, as in the real library. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
