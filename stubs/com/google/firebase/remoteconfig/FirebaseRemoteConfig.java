// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no reachable
// registry serves. No console holds values for this app here, so a fetch activates the values of
// CONSOLE below: each key the code reads, with the default the code passes next to it, and where
// that default is no JSON for a key the code parses as JSON, the plainest JSON meaning the same.
// A key not listed is unset: reading it throws, and the code falls back to its default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app-wide remote config: the values activated so far and the fetch settings. */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** The console's values: those RemoteConfigSource reads, equal to the defaults it passes. */
    private static final Map<String, String> CONSOLE = new HashMap<>();

    static {
        CONSOLE.put("ReviewsEnable", "true");
        CONSOLE.put("ReviewsAskOnlyPro", "0");
        CONSOLE.put("ReviewsFoodStep", "20");
        CONSOLE.put("android_purchase_products_type", "0");
        CONSOLE.put("monthly_price", "0");
        CONSOLE.put("android_purchase_image_url", "");
        CONSOLE.put("android_purchase_image_url_dark", "");
        CONSOLE.put("Purchase_show_after_calc", "true");
        CONSOLE.put("purchase_settings_button_show", "true");
        CONSOLE.put("purchase_settiings_button_color", "63D3AF");
        // The code's default "" is no JSON (setButtonTitles would throw); no titles, as "" means.
        CONSOLE.put("purchase_settiings_button_title", "{}");
        CONSOLE.put("free_foods", "5");
        CONSOLE.put("purchase_sale", "0");
        CONSOLE.put("secondDay_deal", "0");
        CONSOLE.put("secondDay_dealImageUrl", "");
        CONSOLE.put("secondDay_deal_duration", "0");
        CONSOLE.put("secondDay_deal_startDelay", "0");
        // The code's default "" is no JSON (the stored list would fail to parse); US only, as the
        // region store allows when no list is stored.
        CONSOLE.put("Regions", "[\"US\"]");
        CONSOLE.put("trial_block_food_positions", "true");
    }

    private final Map<String, String> activated = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Kept but never read: fetches here ignore the minimum fetch interval the real client
        // obeys.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches and activates the console's values; true when that changed the activated values. */
    public Task<Boolean> fetchAndActivate() {
        // True on the first call, when nothing is activated yet; false after that, as the values
        // never change.
        boolean changed = !activated.equals(CONSOLE);
        activated.putAll(CONSOLE);
        return Tasks.forResult(changed);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        // Before the first fetch, and for keys not listed, this passes null, where the real config
        // gives a static default.
        return new FirebaseRemoteConfigValue(key, activated.get(key));
    }
}
