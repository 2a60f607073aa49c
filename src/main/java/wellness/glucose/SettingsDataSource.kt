package wellness.glucose

import result.Validation

/**
 * Validation of the glucose sheet's value: what the field shows and whether it may be saved.
 * A value the user has not touched is the stored one and stands as it is; a typed value must be
 * above zero, except that zero is accepted when a value was stored before, because clearing the
 * field of a stored reading gives zero.
 */
object SettingsDataSource {

    fun from(value: Float?, changed: Boolean, hadCached: Boolean): Validation = when {
        value == null -> Validation.Empty
        !changed -> Validation.Valid(value)
        value > 0f -> Validation.Valid(value)
        value == 0f && hadCached -> Validation.Valid(value)
        else -> Validation.Invalid(value)
    }

    /** The stored value as the sheet starts from it: empty when nothing is stored. */
    fun toValidation(value: Float?): Validation =
        if (value == null) Validation.Empty else Validation.Valid(value)
}
