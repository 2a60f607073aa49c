package api

import failure.Failure

/**
 * An error the backend described in its response; [message] is the backend's text.
 */
class ErrorDetails(message: String?) : Failure(message)
