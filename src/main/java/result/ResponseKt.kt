package result

/**
 * Null means either no data or a data value that is itself null.
 */
fun Response2.dataOrNull(): Any? = when (this) {
    Response2.Idle,
    Response2.Empty,
    Response2.Loading -> null

    is Response2.LoadingData -> data
    is Response2.Success -> data
    is Response2.Error -> null
    is Response2.ErrorData -> data
}

/**
 * Runs only for Success; LoadingData and ErrorData are skipped even though they carry data.
 */
fun Response2.onSuccess(block: (Any?) -> Unit) {
    if (this is Response2.Success) {
        block(data)
    }
}

/**
 * Variants without data are returned unchanged; transform is never called for them.
 */
fun Response2.mapData(transform: (Any?) -> Any?): Response2 = when (this) {
    Response2.Idle,
    Response2.Empty,
    Response2.Loading,
    is Response2.Error -> this

    is Response2.LoadingData -> copy(data = transform(data))
    is Response2.Success -> copy(data = transform(data))
    is Response2.ErrorData -> copy(data = transform(data))
}
