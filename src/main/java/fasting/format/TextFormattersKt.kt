/*
 * Turns fasting durations, clock times, calendar days and time-zone offsets into display strings,
 * mostly inside composition so that text and plurals come from the current locale's resources.
 * Every SimpleDateFormat here is pinned to UTC, and callers hand it the wall-clock part of a value
 * via toDate, so fields print exactly as that wall clock reads. The device's 24-hour setting
 * chooses between the two time patterns. Full and relative date-times append a GMT offset only
 * when it differs from the current local one.
 */
package fasting.format

import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.TimezoneOffset
import com.soywiz.klock.days
import com.soywiz.klock.hours
import com.soywiz.klock.minus
import com.soywiz.klock.minutes
import com.soywiz.klock.plus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import keto.droid.zenrovel.com.ketodiettracker.R
import kotlin.math.abs
import kotlin.math.roundToInt
import fasting.model.FastingType
import java.text.DecimalFormat

private val utc = TimeZone.getTimeZone("UTC")
private val timeFormat24 = SimpleDateFormat("HH:mm").apply { timeZone = utc}
private val timeFormat12 = SimpleDateFormat("hh:mm a").apply { timeZone = utc }
private val hourMeridiemFormat = SimpleDateFormat("h a").apply { timeZone = utc }
private val hourFormat12 = SimpleDateFormat("h").apply { timeZone = utc }


/**
 * The Date carries the same epoch milliseconds, so with the UTC formatters above it prints the
 * DateTime's own fields.
 */
fun DateTime.toDate(): Date = Date(unixMillisLong)

@Composable
fun TimeSpan.fastHourDuration() : String {
    // Hours are rounded before picking the plural, so 15.5 hours reads as 16.
    val n = this.hours.roundToInt()
    return "${pluralStringResource(id = R.plurals.tips_widget_blocker_hours, count = n, n)}" +
            " ${stringResource(id = R.string.fasting_widget_label_fast)}"
}

@Composable
fun TimeSpan.feedingHourDuration() : String {
    val n = hours.roundToInt()
    return "${pluralStringResource(id = R.plurals.tips_widget_blocker_hours, count = n, n)}" +
            " ${stringResource(id = R.string.fasting_widget_label_feedingWindow)}"
}

/**
 * Pads to at least two digits, so 7 gives "07" and 12 stays "12".
 */
fun twoDigitNumber(x : Int) = "%02d".format(x)


fun formatDecimalHours(h : Double): String {
    // At most one decimal is kept and a trailing zero is dropped, so 7.0 gives "7" and 7.5 gives
    // "7.5".
    return DecimalFormat("0.#").format(h)
}

@Composable
private fun dateFormatter() =
    SimpleDateFormat(stringResource(R.string.date_format_full_month_day)).apply {
        timeZone = utc
    }

@Composable
private fun dayFormatter() =
    SimpleDateFormat("EEE ${stringResource(R.string.date_format_month_day)}").apply {
        timeZone = utc
    }


@Composable
private fun timeFormatter() : SimpleDateFormat {
    // The time pattern is chosen on every call, so a change to the device's clock setting shows on
    // the next recomposition.
    val use24 = DateFormat.is24HourFormat(LocalContext.current)
    return if (use24)  timeFormat24 else timeFormat12
}

fun TimezoneOffset.formatGmtOffset() : String {
    val sign = if (this.positive) "+" else "-"
    val hours = this.time.hours.toInt()
    // The remainder keeps the sign of the total, hence abs: −5h30m gives −330 % 60 = −30, so min
    // is 30 and hours truncates to −5, producing "GMT-5:30".
    val min = abs(this.time.minutes.toInt() % 60)
    return buildString {
        // A zero offset prints "UTC". Whole hours omit minutes ("GMT+1"), and single-digit minutes
        // are zero-padded ("GMT+5:05").
        if (this@formatGmtOffset.time == 0.minutes)  {
            append("UTC")
        }
        else {
            append("GMT")
            append(sign)
            append(abs(hours))
            if (min != 0){
                append(":")
                if (min <10) append("0")
                append(min)
            }
        }
    }
}


// The 12-hour variant shows the hour alone, without AM/PM.
@Composable
fun hourTimeFormat(hour: Int) =
    if (DateFormat.is24HourFormat(LocalContext.current)) {
        // The other branch sets the hour on the epoch day and formats it with the UTC "h" pattern,
        // so 13 gives "1" and 0 gives "12".
        twoDigitNumber(hour)
    } else {
        "${DateTime.fromUnix(0L).copyDayOfMonth(hours = hour).toDate().let { hourFormat12.format(it) } }"
    }

@Composable
fun TimeSpan.hourDurationFormat(): String = buildString {
    val h = hours.toInt()
    // Both parts truncate: 90.5 minutes gives h = 1 and m = 30.
    val m = (this@hourDurationFormat - h.hours).minutes.toInt()
    append("${pluralStringResource(id = R.plurals.tips_widget_blocker_hours, count = h, h)}")
    // Minutes appear when nonzero, or when there are no whole hours, so 45 minutes still shows the
    // hour part with 0. The minute plural gets no format argument, so the number is prepended
    // here.
    if (m != 0 || h == 0) {
        append(", $m ${pluralStringResource(id = R.plurals.minute, count = m)}")
    }
}

@Composable
fun DateTimeTz.formatFullDateTime(forceOffset: Boolean = false) : String {
    // The current offset decides whether to show this value's offset; forceOffset shows it anyway.
    val now = DateTimeTz.nowLocal()
    return buildString {
        append(dateFormatter().format(local.toDate()))
        append(", ")
        append(timeFormatter().format(local.toDate()))
        if (offset != now.offset || forceOffset) {
            append(" ")
            append(offset.formatGmtOffset())
        }
    }
}

@Composable
fun DateTimeTz.formatRelativeDateTime() : String {
    val now = DateTimeTz.nowLocal()
    // Each day start comes from its own offset's wall clock. A row at 23:50 the previous day, seen
    // at 00:10, therefore reads as yesterday.
    val thisDay = with(now) { local.dateDayStart }
    val rowDay = with(this) { local.dateDayStart }
    return buildString {
        append( when {
            rowDay == thisDay -> stringResource(id = R.string.today)
            rowDay == thisDay - 1.days -> stringResource(id = R.string.yesterday)
            rowDay == thisDay + 1.days -> stringResource(id = R.string.tomorrow)
            else -> dateFormatter().format(local.toDate())
        })
        append(", ")
        append(timeFormatter().format(local.toDate()))
        if (offset != now.offset) {
            append(" ")
            append(offset.formatGmtOffset())
        }
    }
}

@Composable
fun DateTime.formatRelativeDay() : String {

    // The receiver's date is taken as stored and compared with today's date on the local wall
    // clock.
    val thisDay = DateTimeTz.nowLocal().local.date
    val rowDay = date
    return buildString {
        append( when {
            rowDay == thisDay -> stringResource(id = R.string.today)
            rowDay == thisDay - 1.days -> stringResource(id = R.string.yesterday)
            rowDay == thisDay + 1.days -> stringResource(id = R.string.tomorrow)
            else -> dayFormatter().format(toDate())
        })
    }
}

@Composable
fun FastingType.defaultFastingName(): String {
    // The when has no else, so adding a FastingType entry fails to compile until a name is mapped.
    val nameId = when (this) {
        FastingType.INTER_16_8 -> R.string.fasting_fastingType_16_8
        FastingType.INTER_18_6 -> R.string.fasting_fastingType_18_6
        FastingType.INTER_20_4 -> R.string.fasting_fastingType_20_4
        FastingType.CIRCADIAN -> R.string.fasting_fastingType_circadiumRythm
        FastingType.CUSTOM -> R.string.fasting_fastingType_custom
    }
    return stringResource(nameId)
}

@Composable
fun FastingType.defaultFastingDescription(): String {
    return stringResource(
        when (this) {
            FastingType.INTER_16_8 -> R.string.fasting_fastingTypeSubtitle_16_8
            FastingType.INTER_18_6 -> R.string.fasting_fastingTypeSubtitle_18_6
            FastingType.INTER_20_4 -> R.string.fasting_fastingTypeSubtitle_20_4
            FastingType.CIRCADIAN -> R.string.fasting_fastingTypeSubtitle_circadiumRythm
            FastingType.CUSTOM -> R.string.fasting_fastingTypeSubtitle_custom
        }
    )
}


@Composable
fun StringBuilder.appendHoursDuration(value: TimeSpan) {
    // Writes the rounded hour count, without a label, into the caller's builder, and must run
    // during composition.
    with(value.hours.roundToInt()) {
        append(pluralStringResource(id = R.plurals.tips_widget_blocker_hours,
                count = this, this))
    }
}
