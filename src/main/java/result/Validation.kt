package result

/**
 * Validation result model.
 */
sealed class Validation {
    /** Value is valid. */
    data class Valid(val data: Any?) : Validation()

    /** Value is invalid. */
    data class Invalid(val data: Any?) : Validation()

    /** No value provided. */
    object Empty: Validation()
}
