/*
 * Immutable ketones editor state; displayValue is validated lazily, once per instance, from the
 * value, the edit flag and whether a cached value exists.
 */
package app.ui.ketones

import result.Validation

data class KetonesDialogState(
    private val ketonesValue: Float? = null,
    val cachedKetonesValue: Validation = Validation.Empty,
    val changed: Boolean = false,
    val isSaved: Boolean = false
) {
    val displayValue by lazy {
        ketonesValue.validatedFor(
            changed,
            cachedKetonesValue !is Validation.Empty
        )
    }
}
