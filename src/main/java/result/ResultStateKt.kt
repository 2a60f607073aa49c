package result

/**
 * Convenience extension: returns the payload if this is [ResultState.Success], otherwise null.
 */
fun ResultState.dataOrNull(): Any? = when (this) {
    is ResultState.Success -> data
    else -> null
}
