/*
 * Contract for a source that reports readiness and accepts per-language requests.
 */
package app.faq;

import app.model.LanguageCode;

public interface FaqSource {

    boolean isReady();

    void request(LanguageCode.LanguageCodeValue languageCode);
}
