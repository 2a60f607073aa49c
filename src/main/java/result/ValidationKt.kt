package result

/**
 * Any valid or invalid data, including nulls; empty validations return null.
 */
fun Validation.dataOrNull(): Any? = when (this) {
    is Validation.Valid -> data
    is Validation.Invalid -> data
    // Null here cannot be told apart from a Valid or Invalid holding null.
    Validation.Empty -> null
}

/**
 * Only valid data, including nulls; invalid/empty validations return null.
 */
fun Validation.validDataOrNull(): Any? = when (this) {
    is Validation.Valid -> data
    is Validation.Invalid,
    Validation.Empty -> null
}
