/*
 * Two EditText setters that format a number with a capped count of decimals through DecimalFormat,
 * or clear the field for anything else.
 */
package app.helpers

import android.widget.EditText
import java.text.DecimalFormat

/**
 * Shows [value] in the field with at most three decimals and no trailing zeros (5.5 as "5.5",
 * 5.0 as "5"); a value that is not a number (null included) empties the field.
 */
fun EditText.setFloat3Dec3Trail(value: Any?) {
    // DecimalFormat uses the default locale's symbols, so the decimal separator may be a comma.
    setText((value as? Number)?.let { DecimalFormat("0.###").format(it.toDouble()) } ?: "")
}

/** Shows [value] in the field with at most two decimals and no trailing zeros (1.5 as "1.5", 2.0 as "2"). */
fun EditText.setFloat4Dec2Trail(value: Any?) {
    setText((value as? Number)?.let { DecimalFormat("0.##").format(it.toDouble()) } ?: "")
}
