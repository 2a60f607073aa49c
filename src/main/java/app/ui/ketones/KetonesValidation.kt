/*
 * The cases are checked in order, and the first match wins.
 */
package app.ui.ketones

import result.Validation

/**
 * Validation of a ketones value: a reading must be above zero. Zero (a cleared field) is accepted
 * only when the user [changed] a stored value ([hadCached]), as the way to clear it; with nothing
 * stored and nothing typed the value is empty. With the defaults this is the stored value as the
 * sheet starts from it.
 */
fun Float?.validatedFor(changed: Boolean = false, hadCached: Boolean = false): Validation = when {
    this == null -> Validation.Empty
    this > 0f -> Validation.Valid(this)
    changed && hadCached && this == 0f -> Validation.Valid(this)
    // For example, 0f that was changed with nothing stored is Invalid, but -1f that was not
    // changed, with nothing stored, reaches this line and is Empty.
    !changed && !hadCached -> Validation.Empty
    else -> Validation.Invalid(this)
}
