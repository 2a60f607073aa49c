/*
 * Extensions that read or transform the data carried by a Response2.
 */
package result

fun <T> Response2<T>.dataOrNull(): T? = when (this) {
    Response2.Idle,
    Response2.Empty,
    Response2.Loading -> null

    is Response2.LoadingData -> data
    is Response2.Success -> data
    is Response2.Error -> null
    is Response2.ErrorData -> data
}

/**
 * Runs block only for Success; LoadingData and ErrorData are ignored even though they carry data.
 */
fun <T> Response2<T>.onSuccess(block: (T) -> Unit) {
    if (this is Response2.Success) {
        block(data)
    }
}

/**
 * Success(2).mapData { it * 10 } gives Success(20); ErrorData keeps its throwable, and cases
 * without data are returned as the same instance.
 */
fun <T, R> Response2<T>.mapData(transform: (T) -> R): Response2<R> = when (this) {
    Response2.Idle,
    Response2.Empty,
    Response2.Loading,
    // These hold no data, so they stand for a response of any type.
    is Response2.Error -> @Suppress("UNCHECKED_CAST") (this as Response2<R>)

    is Response2.LoadingData -> Response2.LoadingData(transform(data))
    is Response2.Success -> Response2.Success(transform(data))
    is Response2.ErrorData -> Response2.ErrorData(transform(data), throwable)
}
