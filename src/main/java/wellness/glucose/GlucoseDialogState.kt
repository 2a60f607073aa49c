/*
 * Immutable state of the glucose dialog. Its displayValue is computed once per instance, on first
 * access, from the raw value, the edit flag and whether a cached value exists.
 */
package wellness.glucose

import result.Validation

data class GlucoseDialogState(
    private val glucoseValue: Float? = null,
    val cachedGlucoseValue: Validation = Validation.Empty,
    val changed: Boolean = false,
    val isSaved: Boolean = false,
) {
    val displayValue: Validation by lazy {
        SettingsDataSource.from(glucoseValue, changed, cachedGlucoseValue !is Validation.Empty)
    }
}
