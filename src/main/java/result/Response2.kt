package result

/**
 * ErrorData and LoadingData keep earlier data alongside an error or a reload.
 */
sealed interface Response2 {
    object Idle : Response2
    object Empty : Response2
    object Loading : Response2
    data class LoadingData(val data: Any?) : Response2
    data class Success(val data: Any?) : Response2
    data class Error(val throwable: Throwable) : Response2
    data class ErrorData(val data: Any?, val throwable: Throwable) : Response2
}
