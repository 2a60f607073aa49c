/*
 * Exception whose message is read from the wrapped Failure.
 */
package errors

import failure.Failure

class WrappedException(private val exception: Failure) : Exception() {

    override val message: String?
        get() = exception.message
}
