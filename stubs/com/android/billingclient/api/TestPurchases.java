// Part of the Play Billing stand-in (see BillingClient.java): the store's record of what the user
// owns. It is empty: nothing here sells anything, so only a test's own call adds a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The purchases the stand-in store reports, keyed by purchase token; set only by tests. */
public final class TestPurchases {
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static final Map<String, String> types = new LinkedHashMap<>();

    private TestPurchases() {
    }

    /** For tests: the store now reports this purchase of the given type (SkuType.INAPP or SUBS). */
    public static synchronized void add(String skuType, Purchase purchase) {
        purchases.put(purchase.getPurchaseToken(), purchase);
        // Both maps are keyed by token, so a second purchase with the same token replaces the
        // first and its type.
        types.put(purchase.getPurchaseToken(), skuType);
    }

    /** For tests: forget every purchase. */
    public static synchronized void clear() {
        purchases.clear();
        types.clear();
    }

    static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (Map.Entry<String, Purchase> entry : purchases.entrySet()) {
            if (skuType.equals(types.get(entry.getKey()))) {
                owned.add(entry.getValue());
            }
        }
        return owned;
    }

    static synchronized boolean acknowledge(String token) {
        Purchase purchase = purchases.get(token);
        if (purchase == null) {
            return false;
        }
        try {
            // Only the purchase is rewritten; its type stays as it was added.
            purchases.put(token, purchase.acknowledged());
        } catch (org.json.JSONException e) {
            return false;
        }
        return true;
    }
}
