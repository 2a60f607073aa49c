/*
 * Maps a throwable to a ConnectionError: socket timeouts become UNKNOWN, anything else
 * NO_CONNECTION.
 */
package app.activity

import java.net.SocketTimeoutException

fun Throwable.toConnectionError(): ConnectionError {
    return when (this) {
        is SocketTimeoutException -> ConnectionError.UNKNOWN
        else -> ConnectionError.NO_CONNECTION
    }
}
