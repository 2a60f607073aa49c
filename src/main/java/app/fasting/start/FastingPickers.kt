/*
 * Builds the scroll-wheel pickers the fasting sheets use: a one-column hour wheel, and a day, hour
 * and minute wheel, both inside a shared block with an OK button. Each wheel reports an index
 * through onItemChanged. The picker turns that index back into a value and calls the caller's
 * setter at once, while onDismiss only closes the wheels. The date wheel keeps its picked parts in
 * plain locals of the composition and rebuilds the whole instant from all three on every change.
 */
package app.fasting.start

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.LocalLayoutPaddings
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.Time
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days
import com.soywiz.klock.hours
import fasting.format.formatRelativeDay
import fasting.format.twoDigitNumber
import keto.droid.zenrovel.com.ketodiettracker.R
import picker.PickerLazyColumn
import picker.rememberPickerState

// The wheels the fasting sheets show under their time fields; each change is handed back at once,
// the button closes the wheels.

/** Hours a fast can be planned for, on the duration wheel. */
private val fastHours = 1..72

/** Days back from today that the date wheel offers. */
private const val PICKER_DAYS = 30

/** Wheel of a fast's planned length in whole hours; [onDurationSet] gets each hour picked. */
@Composable
fun durationPicker(duration: TimeSpan, onDurationSet: (TimeSpan) -> Unit, onDismiss: () -> Unit) {
    PickerBlock(onDismiss) {
        // The wheel index is the hour count minus 1. A stored 8 h starts at index 7, and index 15
        // reports 16 h. A duration outside 1 to 72 hours gives a start index outside 0 to 71.
        PickerLazyColumn(
            modifier = Modifier.weight(1f),
            stateProvider = { rememberPickerState(it, fastHours.count(), duration.hours.toInt() - fastHours.first) { i -> fastHours.first + i } },
            onItemChanged = { onDurationSet((fastHours.first + it).hours) },
        ) { hours -> TextLabel(text = "$hours h") }
    }
}

/**
 * Wheels of day, hour and minute, shown in local time, for the UTC instant [time]; [onDateSet]
 * gets the picked instant, never earlier than [minTime] (the end of a fast stays after its start).
 */
@Composable
fun dateTimePicker(time: DateTime, onDateSet: (DateTime) -> Unit, onDismiss: () -> Unit, minTime: DateTime? = null) {
    // shown is the instant in the device's local offset. That offset is reused when the picked
    // wall-clock time is turned back into UTC.
    val shown = time.local
    val today = DateTimeTz.nowLocal().local.dateDayStart
    // Index 29 is today and index 0 is 29 days back. A time from yesterday gives -1 + 29 = 28.
    // Dates further back, or in the future, are clamped into 0 to 29.
    var day = ((shown.local.dateDayStart - today).days.toInt() + PICKER_DAYS - 1).coerceIn(0, PICKER_DAYS - 1)
    var hour = shown.hours
    var minute = shown.minutes
    fun picked() {
        // Reverses the index mapping, so index 28 gives today minus one day.
        val local = today + (day - PICKER_DAYS + 1).days
        // Joins the picked date with the hour and minute, reads the result in the shown offset,
        // then converts it to UTC.
        val instant = DateTimeTz.local(DateTime(local.date, Time(hour, minute)), shown.offset).utc
        // An instant earlier than minTime is replaced by minTime rather than refused, so the
        // caller always receives a value.
        onDateSet(if (minTime != null && instant < minTime) minTime else instant)
    }
    PickerBlock(onDismiss) {
        // The day wheel is twice as wide as each time wheel. The it != day check skips a report
        // when the wheel lands on the value it already holds.
        PickerLazyColumn(
            modifier = Modifier.weight(2f),
            stateProvider = { rememberPickerState(it, PICKER_DAYS, day) { i -> i } },
            onItemChanged = { if (it != day) { day = it; picked() } },
        ) { i -> TextLabel(text = (today + (i - PICKER_DAYS + 1).days).formatRelativeDay()) }
        PickerLazyColumn(
            modifier = Modifier.weight(1f),
            stateProvider = { rememberPickerState(it, 24, hour) { i -> i } },
            onItemChanged = { if (it != hour) { hour = it; picked() } },
        ) { h -> TextLabel(text = twoDigitNumber(h)) }
        PickerLazyColumn(
            modifier = Modifier.weight(1f),
            stateProvider = { rememberPickerState(it, 60, minute) { i -> i } },
            onItemChanged = { if (it != minute) { minute = it; picked() } },
        ) { m -> TextLabel(text = twoDigitNumber(m)) }
    }
}

/** The wheels side by side, 150 dp high, and the button that closes them. */
@Composable
private fun PickerBlock(onDismiss: () -> Unit, wheels: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.fillMaxWidth().height(150.dp).padding(horizontal = LocalLayoutPaddings.current.normal),
            horizontalArrangement = Arrangement.spacedBy(LocalLayoutPaddings.current.small),
            content = wheels,
        )
        Buttons.textButton(
            modifier = Modifier.padding(LocalLayoutPaddings.current.small),
            text = stringResource(R.string.ok),
            onClick = onDismiss,
        )
    }
}
