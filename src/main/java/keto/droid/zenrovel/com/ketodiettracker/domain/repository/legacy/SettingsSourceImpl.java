package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.faq.FaqSource;
import locale.LanguageSource;
import app.model.LanguageCode;
import app.remote.RegionHostInterceptor;

import f4.a0_2;
import f4.w_2;

public class SettingsSourceImpl implements SettingsSource {


    private FaqSource analytics;
    private RegionHostInterceptor prefs;
    private LanguageSource store;

    public SettingsSourceImpl(RegionHostInterceptor prefs,
                              LanguageSource store,
                              FaqSource analytics) {
        this.prefs = prefs;
        this.store = store;
        this.analytics = analytics;
    }

    /**
     * An unparsable code falls back to the default LanguageCodeValue instead of failing the load,
     * and the raw string is still returned.
     */
    private String persistSettings(String s) {
        LanguageCode.LanguageCodeValue host;
        try {
             host = new LanguageCode.LanguageCodeValue(s);
        } catch (IllegalArgumentException ignored) {
            host = new LanguageCode.LanguageCodeValue();
        }
        analytics.request(host);
        // The region host flag follows the state after the request, so this must run after
        // request.
        prefs.setRuHostEnabled(analytics.isReady());
        return s;
    }

    private a0_2 persistSettingsLater(String s) {
        // Deferred so the side effects run on subscription, not when the chain is built.
        return w_2.n(() -> persistSettings(s));
    }

    @Override
    public w_2 loadSettings() {
        return store.getLanguageCode().k(code -> persistSettingsLater((String) code));
    }

}
