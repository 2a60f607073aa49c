package failure

/**
 * A failure that carries its own message, as opposed to a transport error; errors.WrappedException
 * reports that message.
 */
open class Failure(message: String? = null) : Exception(message)
