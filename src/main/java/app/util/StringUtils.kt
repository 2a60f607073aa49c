/*
 * Stateless helpers for text fields. parseFloat trims first, so " 2,5 " parses to 2.5.
 */
package app.util

/**
 * Text checks and number parsing for input fields; a comma is read as the decimal separator too.
 */
object StringUtils {
    /**
     * Both null and a zero-length text count as empty. Whitespace alone does not.
     */
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** The number typed in [text], or null when it holds none. */
    fun parseFloat(text: String): Float? = text.trim().replace(',', '.').toFloatOrNull()
}
