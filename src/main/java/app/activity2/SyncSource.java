package app.activity2;

import app.model.LanguageCode;

import nc.d_2;

/**
 * A sync runs for one language and suspends until it completes.
 */
public interface SyncSource {
    Object runSync(LanguageCode language, d_2 continuation);
}
