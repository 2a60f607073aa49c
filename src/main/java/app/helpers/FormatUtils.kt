/*
 * Small text formatters for counts, colours, dates and decimals. The object at the end exposes
 * three of them as static methods.
 */
package app.helpers

import androidx.annotation.ColorInt
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val decimalFormat = DecimalFormat("0.00")
/**
 * Appends " (n)" only for a positive count. For example, "Meals" with 3 gives "Meals (3)", and
 * with 0 stays "Meals".
 */
fun String.withCount(count: Int) = StringBuilder(this).apply {
    if (count > 0) {
        append(' ').append('(').append(count).append(')')
    }
}.toString()

/**
 * Masks off the alpha byte and pads to six hex digits, so 0xFF00FF00 gives "#00FF00".
 */
fun @receiver:ColorInt Int.toHexColor() = String.format("#%06X", 0xFFFFFF and this)

fun Date.formatDate(): String = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(this)

fun Float.formatDecimal(): String = decimalFormat.format(this)
/**
 * Builds a new formatter on each call, always with the English locale.
 */
fun Date.formatDateWith(format: String): String = SimpleDateFormat(format, Locale.ENGLISH).format(this)

/**
 * The helpers above under the name their Java and call-style callers use
 * (`FormatUtils.toHexColor(color)` in the data bindings, `FormatUtils.withCount(name, n)`).
 */
object FormatUtils {
    @JvmStatic
    fun toHexColor(@ColorInt color: Int): String = color.toHexColor()

    @JvmStatic
    fun withCount(text: String, count: Int): String = text.withCount(count)

    @JvmStatic
    fun formatDate(date: Date): String = date.formatDate()
}
