/*
 * Renders finished fasts as cards showing start and end times, elapsed duration and plan name,
 * plus a summary row giving the time since the most recent fast with a start button.
 * EndedFastBlock formats one Fast's times either relatively or as full date-times. TodayEndedFast
 * calls it for every fast in its list, then derives the since-last-fast text from the first
 * entry's end. Both assume every fast passed in has an end set.
 */
package fasting.widget.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography

import app.ui.badges.TitleBlock

import app.ui.controls.Buttons
import app.ui.controls.TextLabel

import fasting.format.defaultFastingName
import fasting.format.formatDecimalHours
import fasting.format.formatFullDateTime
import fasting.format.formatRelativeDateTime
import fasting.format.hourDurationFormat

import keto.droid.zenrovel.com.ketodiettracker.R

import fasting.model.Fast
import fasting.model.FastingType

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan as DayMath

@Composable
fun EndedFastBlock(fast: Fast, relative: Boolean = true) {
    // True when the fast ended on the current calendar date
    // Only ended fasts are shown here, so the end is set.
    val end = fast.end!!
    // Only the local calendar dates are compared, so a fast ending at 23:59 yesterday counts as
    // not this day.
    val isStartedThisDay = end.local.date == DateTimeTz.nowLocal().local.date
    // The last-started title is used only in relative mode for a fast that did not end today; full
    // date-time mode always uses the plain started label.
    val title = stringResource(if (relative && !isStartedThisDay) R.string.fasting_last_started_title else R.string.fasting_widget_label_started) +
            " " +
            if (relative)
                fast.start.formatRelativeDateTime()
            else
                fast.start.formatFullDateTime()
    val ended = stringResource(R.string.fasting_widget_label_ended) +
            " " +
            if (relative)
                end.formatRelativeDateTime()
            else
                end.formatFullDateTime()
    TitleBlock(
        text = title,
        subtitle = ended
    )
    Column(
        modifier = Modifier
            .background(color = LocalDesignColors.current.appColorClear)
            .fillMaxWidth()
            .padding(
                horizontal = LocalLayoutPaddings.current.medium,
                vertical = LocalLayoutPaddings.current.smallMinus
            ),
        verticalArrangement = Arrangement.spacedBy(3.dp)) {
        TextLabel(
            text = stringResource(R.string.fasting_widget_label_fastDuration) +
                    " " +
                    fast.elapsed.hourDurationFormat(),
            style = LocalThemeTypography.current.subtitle1
        )
        TextLabel(
            text = buildString {
                append(
                    fast.plan.type.defaultFastingName()
                )
                // Only custom plans get their hour count appended; other types show the default
                // name alone.
                if (fast.plan.type == FastingType.CUSTOM) {
                    append(" ")
                    // Hours are truncated to a whole number, so a 16.5 h plan shows and selects
                    // the plural form for 16.
                    val duration: Int = fast.plan.duration.hours.toInt()
                    append(pluralStringResource(R.plurals.tips_widget_blocker_hours, duration, duration))
                }
            },
            style = LocalThemeTypography.current.caption
        )
    }
}

@Composable
fun TodayEndedFast(
    lastFasts: List<Fast>,
    onStartFastClicked: () -> Unit,
) {
    // Captured once on first composition and kept across recompositions, so every time comparison
    // below uses that same instant.
    val now: DateTimeTz = remember {
        DateTimeTz.nowLocal()
    }
    val todayEnded: Boolean = remember {
        // Expects a non-empty list whose first fast has an end, as first() throws on an empty
        // list; with no key, this is not recomputed if the list changes.
        lastFasts.first().end!!.local
            .let {
                it.date == now.local.date
            }
    }
    lastFasts.forEach { fast ->
        EndedFastBlock(fast, relative = true)
    }
    // Recomputed only when the list changes; measures from the first fast's UTC end to now (it
    // measured from the start of today, which is not the time since that fast).
    val sinceLastFast: DayMath = remember(lastFasts) {
        now.utc - lastFasts.first().end!!.utc
    }
    val timeSinceLastFastText: String = sinceLastFast.let { totalDays ->
        if (todayEnded) {
            // A fast that ended today shows the decimal hours since its end; no countdown is taken
            // off, as one started at zero hours reports its 10 s step (a fast just ended read "-0").
            formatDecimalHours(totalDays.hours)
        } else {
            buildString {
                append(
                    if (totalDays.hours < 48) {
                        pluralStringResource(
                            id = R.plurals.tips_widget_blocker_hours,
                            count = totalDays.hours.toInt(), totalDays.hours.toInt()
                        )
                    } else {
                        // The day count and a space go straight into the builder before the outer
                        // append adds the days label this branch returns, so 3.5 days reads as 3,
                        // a space, then the label.
                        append(totalDays.days.toInt())
                        append(" ")
                        stringResource(R.string.fasting_widget_label_days)
                    }
                )
            }
        }
    }
    // The label and button share the Box, each pinned by its own align modifier to the start or
    // end edge at vertical centre.
    Box(
        modifier = Modifier
            .background(
                color = LocalDesignColors.current.appColorLightBg
            )
            .fillMaxWidth()
            .padding(
                start = LocalLayoutPaddings.current.medium,
                top = LocalLayoutPaddings.current.small,
                bottom = LocalLayoutPaddings.current.small,
                end = LocalLayoutPaddings.current.small
            ),
        contentAlignment = Alignment.TopStart) {
        TextLabel(
            text = stringResource(R.string.fasting_widget_label_sinceLastFast) + " " + timeSinceLastFastText,
            modifier = Modifier.align(Alignment.CenterStart),
            style = LocalThemeTypography.current.subtitle1
        )
        Buttons.textButton(
            text = stringResource(R.string.fasting_widget_button_startFast),
            modifier = Modifier
                .align(Alignment.CenterEnd),
            onClick = onStartFastClicked
        )
    }
}
