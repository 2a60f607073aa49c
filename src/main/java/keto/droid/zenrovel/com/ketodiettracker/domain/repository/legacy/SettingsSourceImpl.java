/*
 * Fetches a country code and then, when subscribed, turns the string into a language code value
 * and requests it from the FAQ source. It then sets the region host flag from that source's
 * readiness. The code string itself passes through unchanged. request must run before isReady is
 * read, so the flag reflects the new request.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import app.faq.FaqSource;
import telephony.CountryCodeProvider;
import app.model.LanguageCode;
import app.remote.RegionHostInterceptor;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

public class SettingsSourceImpl implements SettingsSource {


    private FaqSource analytics;
    private RegionHostInterceptor prefs;
    private CountryCodeProvider store;

    public SettingsSourceImpl(RegionHostInterceptor prefs,
                              CountryCodeProvider store,
                              FaqSource analytics) {
        this.prefs = prefs;
        this.store = store;
        this.analytics = analytics;
    }

    private String persistSettings(String s) {
        LanguageCode.LanguageCodeValue host;
        try {
             // A string rejected with IllegalArgumentException falls back to the no-argument
             // value, so the chain still completes with the original string.
             host = new LanguageCode.LanguageCodeValue(s);
        } catch (IllegalArgumentException ignored) {
            host = new LanguageCode.LanguageCodeValue();
        }
        analytics.request(host);
        prefs.setRuHostEnabled(analytics.isReady());
        return s;
    }

    private SingleSource<String> persistSettingsLater(String s) {
        // fromCallable delays the side effects until subscription, and any exception thrown inside
        // becomes the Single's error.
        return Single.fromCallable(() -> persistSettings(s));
    }

    @Override
    public Single<String> loadSettings() {
        return store.getCountryCodeSingle().flatMap(code -> persistSettingsLater((String) code));
    }

}
