/*
 * Maps a typed or stored float to a Validation through a when whose branches are tried in order.
 */
package wellness.glucose

import result.Validation

/**
 * Validation of the glucose sheet's value: what the field shows and whether it may be saved.
 * A reading must be above zero. Zero (a cleared field) is accepted only when a reading was stored
 * before, as the way to clear it; with nothing stored and nothing typed the sheet is empty.
 */
object SettingsDataSource {

    /**
     * Examples: 5.5 is Valid. Zero typed after clearing a stored reading is Valid, and an
     * untouched zero with nothing stored is Empty. Zero typed with nothing stored, an untouched
     * zero with a stored reading, and −1 are all Invalid.
     */
    fun from(value: Float?, changed: Boolean, hadCached: Boolean): Validation = when {
        value == null -> Validation.Empty
        value > 0f -> Validation.Valid(value)
        changed && hadCached && value == 0f -> Validation.Valid(value)
        !changed && !hadCached -> Validation.Empty
        else -> Validation.Invalid(value)
    }

    /** The stored reading as the sheet starts from it; none stored (null or 0, as the card sends it) is empty. */
    fun toValidation(value: Float?): Validation =
        if (value == null || value <= 0f) Validation.Empty else Validation.Valid(value)
}
