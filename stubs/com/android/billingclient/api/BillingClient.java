// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 4.x, the
// SkuDetails era), which no reachable registry serves. It connects at once, lists the products
// that the caller asks for with the prices of the settings file assets/billing_products.json, and
// answers unpaid: no purchase exists unless a test's own call to TestPurchases sets one, and a
// purchase flow started by a user does not complete (there is no Play Store on this machine).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The client the app builds with newBuilder(context); only the members the app calls. */
public final class BillingClient {

    /** Product types, as in the real library. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Response codes, as in the real library. */
    public @interface BillingResponseCode {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
    }

    /** The settings file, under the app's assets, that lists the products and their prices. */
    static final String PRODUCTS_ASSET = "billing_products.json";

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once: the stand-in needs no service, so setup always succeeds. */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // The listener is called synchronously, before startConnection returns; the library calls
        // back later, on the main thread.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    /** Lists, of the asked SKUs, those the settings file holds with the asked type. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        // When not connected, this stub answers SERVICE_UNAVAILABLE; the library answers
        // SERVICE_DISCONNECTED.
        if (!ready) {
            responseListener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        try {
            JSONArray products = readProducts();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (params.getSkusList().contains(product.optString("productId"))
                        && params.getSkuType().equals(product.optString("type"))) {
                    found.add(new SkuDetails(product.toString()));
                }
            }
        } catch (Exception e) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
            return;
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /** Answers with the purchases a test has set for this type; none otherwise. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(
                    new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Not connected"), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
                TestPurchases.owned(params.getProductType()));
    }

    /**
     * Answers without checking the connection, unlike the library, which gives
     * SERVICE_DISCONNECTED when the client is not ready.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean known = TestPurchases.acknowledge(params.getPurchaseToken());
        responseListener.onAcknowledgePurchaseResponse(known
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No such purchase"));
    }

    /**
     * There is no Play Store to take a payment, so the flow cannot start: the listener is never
     * told of a purchase and the result says billing is unavailable.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Google Play is not available: " + params.getSkuDetails().getSku() + " cannot be bought");
    }

    private JSONArray readProducts() throws Exception {
        try (InputStream in = context.getAssets().open(PRODUCTS_ASSET)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("products");
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing in this stub, and build() checks only the listener. In the library, build()
         * throws IllegalArgumentException unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
