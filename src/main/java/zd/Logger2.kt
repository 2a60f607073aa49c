/*
 * Forwards to Timber, writing debug messages or throwables at error level; nothing is output
 * unless a Timber tree is planted.
 */
package zd

import timber.log.Timber

/**
 * The app's log, written through Timber; the use-case bases log their failures here.
 */
object Logger2 {
    fun log(message: String) = Timber.d(message)

    fun d(message: String) = Timber.d(message)

    fun logError(error: Throwable) = Timber.e(error)

    fun throwable(error: Throwable) = Timber.e(error)

    fun error(error: Throwable) = Timber.e(error)
}
