package result

/**
 * Convenience extension: returns the payload if this is [ResultState.Success], otherwise null.
 */
fun <T> ResultState<T>.dataOrNull(): T? = when (this) {
    is ResultState.Success -> data
    else -> null
}
