/*
 * Its result is a list of strings for the given language.
 */
package app.activity2

import app.model.LanguageCode

/**
 * A sync runs for one language and suspends until it completes.
 */
interface SyncSource {
    suspend fun runSync(language: LanguageCode): List<String>
}
