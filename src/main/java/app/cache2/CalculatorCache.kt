/*
 * Keeps one in-progress calculator state as JSON through PrefsStore. save serialises it with a
 * single Moshi adapter and overwrites the one key, load reads and parses it back, and clear writes
 * null over it.
 */
package app.cache2

import app.settings.PrefsStore
import calculator.cache.CalculatorCacheDto
import com.squareup.moshi.Moshi

/**
 * The answers of a calculator left half-way, kept in the app's preferences as one JSON entry until
 * the calculator is finished or restarted.
 */
interface CalculatorCache {
    fun save(state: CalculatorCacheDto)

    /** Null when nothing is kept. */
    fun load(): CalculatorCacheDto?

    fun clear()

    /** Writes the state with Moshi under one preference key. */
    class CalculatorCacheImpl(
        private val prefsStore: PrefsStore,
        moshi: Moshi,
    ) : CalculatorCache {
        private val adapter = moshi.adapter(CalculatorCacheDto::class.java)

        override fun save(state: CalculatorCacheDto) = prefsStore.putString(KEY, adapter.toJson(state))

        // A stored string that Moshi cannot parse makes fromJson throw instead of returning null.
        override fun load(): CalculatorCacheDto? = prefsStore.getString(KEY, null)?.let { adapter.fromJson(it) }

        override fun clear() = prefsStore.putString(KEY, null)

        private companion object {
            const val KEY = "calculator-cache"
        }
    }
}
