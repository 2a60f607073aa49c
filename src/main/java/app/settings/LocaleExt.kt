/*
 * Gives the locale's country code, falling back to "US" when it is empty.
 */
package app.settings

import java.util.Locale

fun Locale.countryOrDefault(): String = country.takeIf { it.isNotEmpty() } ?: "US"
