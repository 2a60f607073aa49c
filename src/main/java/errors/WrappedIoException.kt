/*
 * IOException subclass built around another IOException passed in.
 */
package errors

import java.io.IOException

class WrappedIoException(private val ex: IOException): IOException()
