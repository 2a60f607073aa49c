/*
 * Looks up the month name for a date from a resource string array instead of the locale's own
 * names, indexed by Calendar.MONTH, which counts from 0 for January.
 */
@file:JvmName("CalendarMonthNames")

package app.calendar

import android.content.Context
import keto.droid.zenrovel.com.ketodiettracker.R.array as MonthNames
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

fun getMonthName(context: Context, selectedDate: Calendar, locale: Locale): CharSequence {
    val symbols = DateFormatSymbols(locale)
    symbols.months = context.resources.getStringArray(MonthNames.months)
    return symbols.months[selectedDate.get(Calendar.MONTH)]
}
