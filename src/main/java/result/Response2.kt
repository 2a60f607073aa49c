/*
 * Covariant response states: Idle, Empty and Loading carry nothing, Error carries only a
 * throwable, and LoadingData, Success and ErrorData carry data.
 */
package result

sealed interface Response2<out T> {
    object Idle : Response2<Nothing>
    object Empty : Response2<Nothing>
    object Loading : Response2<Nothing>
    data class LoadingData<out T>(val data: T) : Response2<T>
    data class Success<out T>(val data: T) : Response2<T>
    data class Error(val throwable: Throwable) : Response2<Nothing>
    data class ErrorData<out T>(val data: T, val throwable: Throwable) : Response2<T>
}
