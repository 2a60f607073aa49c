/*
 * Reads the migration country code from default shared preferences under the key the migration
 * supplies, and throws IllegalStateException when that value is absent or blank.
 */
package app.db.migration

import android.content.Context
import android.preference.PreferenceManager

internal class CountryCodeLoader(
    private val context: Context,
    private val migration: Migration6To7
) : () -> String {
    override fun invoke(): String {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString(migration.countryCodeKey, null)
            ?.takeIf { !it.isBlank() }
            ?: error("Migration country code can't be null")
    }
}
