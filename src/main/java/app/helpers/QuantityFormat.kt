/*
 * Chooses a plural string by value and uses it as a DecimalFormat pattern whose decimal separator
 * is always a dot. A zero string id gives an empty string.
 */
package app.helpers

import android.content.res.Resources
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.ceil

fun Resources.quantityText(stringId: Int, value: Float) = if (stringId != 0) {
    // Values below 1 use quantity 0, and larger values round up, so 2.3 selects quantity 3.
    val quantity = if (value >= 1.0f) {
        if (value == 1.0f) 1 else ceil(value).toInt()
    } else 0
    val quantityString = getQuantityString(stringId, quantity)
    createFormatter(quantityString).let {
        // Negative values keep the unformatted pattern
        if (value < 0) quantityString else it.format(value)
    }
} else ""

private fun createFormatter(pattern: String) = DecimalFormat(pattern, DecimalFormatSymbols(Locale.getDefault()).apply {
    decimalSeparator = '.'
})
