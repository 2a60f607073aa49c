/*
 * Supplies composables with localized month names and short weekday names, read from app resources
 * through the current composition's context. Each result is cached with remember and rebuilt only
 * when Locale.getDefault() returns a different locale on a later recomposition.
 */
package ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.res.R
import java.util.Calendar
import java.util.Locale

@Composable
fun rememberMonthNames(): Array<String> {
    val context = LocalContext.current.resources
    val locale = Locale.getDefault()
    // Keyed on the locale, so a language change reloads the array, while recompositions under the
    // same locale reuse the cached one.
    return remember(locale) {
        context.getStringArray(R.array.monthes)
    }
}

@Composable
fun rememberShortWeekDayNames(): Array<String> {
    val context = LocalContext.current.resources
    val locale = Locale.getDefault()
    // The week starts on Sunday or Monday depending on the default calendar
    return remember(locale) {
        // Calendar.getInstance() uses the default locale, so the weekday order follows that
        // locale's first day of the week.
        if (Calendar.getInstance().firstDayOfWeek == Calendar.SUNDAY) {
            arrayOf(
                context.getString(R.string.cdrp_sun),
                context.getString(R.string.cdrp_mon),
                context.getString(R.string.cdrp_tue),
                context.getString(R.string.cdrp_wed),
                context.getString(R.string.cdrp_thu),
                context.getString(R.string.cdrp_fri),
                context.getString(R.string.cdrp_sat)
            )
        } else {
            // Any first day other than Sunday, Saturday included, gets this Monday-first order.
            arrayOf(
                context.getString(R.string.cdrp_mon),
                context.getString(R.string.cdrp_tue),
                context.getString(R.string.cdrp_wed),
                context.getString(R.string.cdrp_thu),
                context.getString(R.string.cdrp_fri),
                context.getString(R.string.cdrp_sat),
                context.getString(R.string.cdrp_sun)
            )
        }
    }
}
