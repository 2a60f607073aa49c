// Stand-in for Play Billing's SkuDetailsResponseListener (see BillingClient.java for why).
package com.android.billingclient.api;

/** Callback of the billing client, as in the real library. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
