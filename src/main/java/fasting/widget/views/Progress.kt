/*
 * Draws a live progress card for a fast or a feeding window in Jetpack Compose. FastingNow and
 * FeedingNow each build localized title text, a bar color, a start time and a span, then hand them
 * to InProgressFasting, which draws the shared layout. InProgressFasting measures how much of the
 * span has already passed once per change of start or span. It feeds the rest to startTimerAsState
 * and derives time passed, progress fraction and end time from the value it reports. The card
 * shows a title with remaining or extra time, a progress bar, elapsed and percent labels, start
 * and end times, and an action button that calls back into the caller.
 */
package fasting.widget.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.design.localDesignColors
import app.design.localLayoutPaddings
import app.design.localThemeTypography
import app.fasting.widget.startTimerAsState
import app.ui.badges.TitleBlock
import app.ui.controls.ProgressBar
import app.ui.controls.TextLabel
import app.ui.controls.Buttons
import fasting.format.appendHoursDuration
import fasting.format.feedingHourDuration
import fasting.format.fastHourDuration
import fasting.format.formatFullDateTime
import fasting.format.formatRelativeDateTime
import fasting.format.hourDurationFormat
import keto.droid.zenrovel.com.ketodiettracker.R
import com.soywiz.klock.DateTimeTz as DateRange2
import com.soywiz.klock.TimeSpan as DayMath
import fasting.model.Fast

/**
 * Fasting variant: the title and the span come from fast.duration, the bar uses the accent color,
 * and the button hands the same fast back to onEndFastClick. The caller's relative flag picks how
 * the start and end times are written.
 */
@Composable
fun FastingNow(fast: Fast, onEndFastClick: (Fast) -> Unit, relative: Boolean) {
    InProgressFasting(
        nowText = buildString {
            append(stringResource(R.string.fasting_widget_title))
            append(" ")
            appendHoursDuration(fast.duration)
        },
        progressText = stringResource(R.string.fasting_widget_label_elapsed),
        progressSubText = fast.duration.fastHourDuration(),
        actionButtonText = stringResource(R.string.fasting_widget_button_endFast),
        color = localDesignColors.current.appColorAccent,
        started = fast.start,
        hours = fast.duration,
        onActionButtonClick = { onEndFastClick(fast) },
        relative = relative,
    )
}

/**
 * Feeding variant: the span is the time since the last fast ended, the bar uses the main color,
 * and relative is fixed to true, so start and end always use the relative date format.
 */
@Composable
fun FeedingNow(
    hoursSinceLastFast: DayMath,
    lastFastEndedAt: DateRange2,
    onStartFastClicked: () -> Unit,
) {
    InProgressFasting(
        nowText = buildString {
            append(stringResource(R.string.fasting_widget_label_feeding))
            append(" ")
            appendHoursDuration(hoursSinceLastFast)
        },
        progressText = stringResource(R.string.fasting_widget_label_sinceLastFast),
        progressSubText = hoursSinceLastFast.feedingHourDuration(),
        actionButtonText = stringResource(R.string.fasting_widget_button_startFast),
        color = localDesignColors.current.appColorMain,
        started = lastFastEndedAt,
        hours = hoursSinceLastFast,
        onActionButtonClick = onStartFastClicked,
        relative = true,
    )
}


/**
 * The hours parameter is the full planned span, so started plus hours is the end time shown, and
 * every progress value here is measured against it.
 */
@Composable
fun InProgressFasting(
    nowText: String,
    progressText: String,
    progressSubText: String,
    actionButtonText: String,
    color: Color,
    started: DateRange2,
    hours: DayMath,
    relative: Boolean,
    onActionButtonClick: () -> Unit,
) {
    // Time already elapsed since the start, kept until the inputs change
    val initial = remember(hours, started) {
        // Subtracting the UTC instants keeps the elapsed time independent of the zone offsets
        // stored on either value.
        val now = DateRange2.nowLocal()
        now.utc - started.utc
    }
    // Starts the timer from the part of the span still to go. For example, hours of 16h with 10h
    // already elapsed gives 6h. The value read back is treated as time left and can drop below
    // zero once the span is over.
    val durationLeft by startTimerAsState(hours - initial)
    val durationPassed = hours - durationLeft
    // Worked example: with a 16h span and 4h left, 12h have passed and progress is 0.75. Once time
    // left goes negative, passed time exceeds the span and progress goes above 1.
    val progress = (durationPassed / hours).toFloat()

    val end = started + hours
    TitleBlock(
        text = "${stringResource(R.string.fasting_widget_label_now)} $nowText",
        subtitle = buildString {
            // Only strictly positive time left counts as remaining. Zero or below is shown as
            // extra time, negated so it reads as a positive span, so -30 minutes left prints as 30
            // minutes extra.
            if (durationLeft.milliseconds > 0) {
                append(stringResource(R.string.fasting_widget_label_remaining))
                append(" ")
                append(durationLeft.hourDurationFormat())
            } else {
                append(stringResource(R.string.fasting_widget_label_extraTime))
                append(" ")
                append((-durationLeft).hourDurationFormat())
            }
        }
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.background(localDesignColors.current.appColorClear),
    ) {
        ProgressBar(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .padding(localLayoutPaddings.current.normal),
            color = color,
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(localLayoutPaddings.current.tiny),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = localLayoutPaddings.current.medium)
        ) {
            TextLabel(text = "$progressText ${durationPassed.hourDurationFormat()}",
                style = localThemeTypography.current.subtitle1)
            // toInt truncates toward zero, so a progress of 0.756 prints as 75%, and overtime can
            // print values above 100%.
            TextLabel(text = "${(progress * 100).toInt()}% ${stringResource(R.string.fasting_widget_label_suffixOF)} $progressSubText",
                style = localThemeTypography.current.caption)
        }

        Spacer(Modifier.size(localLayoutPaddings.current.normalMinus))

        Box(
            modifier = Modifier
                .background(localDesignColors.current.appColorLightBg)
                .fillMaxWidth()
                .padding(
                    start = localLayoutPaddings.current.medium,
                    top = localLayoutPaddings.current.small,
                    end = localLayoutPaddings.current.normal,
                    bottom = localLayoutPaddings.current.normalMinus,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.align(Alignment.CenterStart),
                verticalArrangement = Arrangement.spacedBy(localLayoutPaddings.current.tiny),
                horizontalAlignment = Alignment.Start,
            ) {
                TextLabel(text = buildString {
                    append(stringResource(R.string.fasting_widget_label_started))
                    append(" ")
                    // relative picks a relative phrase over the full date and time. The same flag
                    // governs the end time below.
                    if (relative) append(started.formatRelativeDateTime()) else append(
                        started.formatFullDateTime())
                }, style = localThemeTypography.current.subtitle1)
                TextLabel(
                    text = buildString {
                        append(stringResource(R.string.fasting_bottomSheet_label_fastEnding))
                        append(" ")
                        if (relative) append(end.formatRelativeDateTime()) else append(
                            end.formatFullDateTime())
                    }, style = localThemeTypography.current.caption)
            }

            // Sits in the same Box as the time column but is aligned center end, so the two
            // overlap only if the text runs wide.
            Buttons.textButton(
                onClick = onActionButtonClick,
                text = actionButtonText,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
            )
        }
    }
}
