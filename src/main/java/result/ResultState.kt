package result

/**
 * Result model of an operation.
 */
sealed class ResultState<out T> {

    /** Operation is in progress. */
    object Loading : ResultState<Nothing>()

    /** Operation succeeded with [data], which may be null. */
    data class Success<out T>(val data: T) : ResultState<T>()

    /** Operation failed with [throwable]. */
    data class Error(val throwable: Throwable) : ResultState<Nothing>()

    /**
     * Error text shows the throwable's own toString, not its stack trace.
     */
    override fun toString() = when (this) {
        Loading -> "Loading"
        is Success -> "Success[data=$data]"
        is Error -> "Error[exception=$throwable]"
    }
}
