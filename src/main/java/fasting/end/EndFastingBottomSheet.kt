/*
 * Renders a scrollable sheet for confirming the end of a fast. It shows the goal duration, the
 * start and end times and the total duration, with Save and Delete actions. Every value comes in
 * as a parameter and every user action goes out through a callback, so the caller owns the fast's
 * data and must pass fresh times and durations after each change. The only local state is which
 * time field is being edited. Tapping a field sets it, which highlights that field and shows a
 * date-time picker after the content, and the picker's dismiss callback clears it.
 */
package fasting.end

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography
import fasting.format.hourDurationFormat
import fasting.format.formatRelativeDateTime
import app.fasting.start.TimeTextField
import app.fasting.start.dateTimePicker
import app.foodinfo.ui.BottomSheetTopBar
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import app.ui.food.BottomSheetActionButton
import keto.droid.zenrovel.com.ketodiettracker.R
import app.time.TimeOfDay
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan

/**
 * totalDuration is shown as given and is not derived from startTime and endTime here, so the
 * caller must keep the three values consistent whenever a time changes.
 */
@Composable
fun EndFastingBottomSheet(
        startTime: DateTimeTz,
        endTime: DateTimeTz,
        goalDuration: TimeSpan,
        totalDuration: TimeSpan,
        onSave: () -> Unit,
        onDelete: () -> Unit,
        onClose: () -> Unit,
        onStartTimeChanged: (TimeOfDay) -> Unit,
        onEndTimeChanged: (TimeOfDay) -> Unit) {
    // A sheet taller than the screen scrolls; else its last rows, Save and Delete among them, are
    // squeezed to no height.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        BottomSheetTopBar(
                onClose,
                stringResource(R.string.fasting_bottomSheet_label_saveYourFast)
        )
        // Null means no picker is open. Since it holds a single value, tapping the other field
        // swaps the picker instead of opening a second one. remember keeps the value across
        // recompositions, but it resets when the sheet leaves composition.
        var selectedField by remember { mutableStateOf<FoodEntry?>(null) }
        // Content
        Column(
                Modifier
                        .background(LocalDesignColors.current.appColorClear)
                        .padding(LocalLayoutPaddings.current.normal)) {
            TextLabel(
                    text = stringResource(R.string.fasting_bottomSheet_label_goalDuration),
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = LocalDesignColors.current.appColorLightText,
                    style = LocalThemeTypography.current.body2)
            TextLabel(text = goalDuration.hourDurationFormat())

            Spacer(Modifier.size(LocalLayoutPaddings.current.normal))

            // True only while the start picker is open. TimeTextField receives it as the field's
            // selected flag; the end field uses the same rule below.
            val startTimeStartSelected = selectedField == FoodEntry.START_TIME
            TimeTextField(
                    stringResource(R.string.fasting_widget_label_started),
                    startTime.formatRelativeDateTime(),
                    startTimeStartSelected,
                    isClickable = true
            ) {
                selectedField = FoodEntry.START_TIME
            }

            Spacer(Modifier.size(LocalLayoutPaddings.current.normal))

            val endTimeStartSelected = selectedField == FoodEntry.END_TIME
            TimeTextField(
                    stringResource(R.string.fasting_widget_label_ended),
                    endTime.formatRelativeDateTime(),
                    endTimeStartSelected,
                    isClickable = true
            ) {
                selectedField = FoodEntry.END_TIME
            }

            Spacer(Modifier.size(LocalLayoutPaddings.current.normal))

            TextLabel(
                    text = stringResource(R.string.fasting_bottomSheet_label_totalDuration),
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = LocalDesignColors.current.appColorLightText,
                    style = LocalThemeTypography.current.body2)
            TextLabel(text = totalDuration.hourDurationFormat(),
                    style = LocalThemeTypography.current.subtitle1)
            //Buttons
            Spacer(Modifier.size(20.dp))
            BottomSheetActionButton(
                    Modifier
                            .padding(16.dp)
                            .align(Alignment.CenterHorizontally),
                    stringResource(R.string.savebutton)
            ) {
                // No times are passed to onSave, so the caller saves from its own state, which the
                // change callbacks have already updated.
                onSave()
            }

            //DELETE FAST button
            Buttons.textButton(text = stringResource(R.string.delete),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = LocalDesignColors.current.appColorRed,
                    onClick = onDelete)
            Spacer(Modifier.size(20.dp))
        }
        // The picker is placed after the content Column inside the scrolling Column, so it appears
        // below the Delete button rather than over the fields.
        selectedField?.let {
            Box(
                    Modifier.background(LocalDesignColors.current.appColorClear),
                    Alignment.TopStart
            ) {
                when (it) {
                    // Each picked value goes straight to the callback. selectedField stays set
                    // until the dismiss callback resets it. The field text changes only when the
                    // caller recomposes the sheet with a new startTime.
                    FoodEntry.START_TIME -> dateTimePicker(
                            startTime.utc,
                            { onStartTimeChanged(it) },
                            { selectedField = null })
                    // Unlike the start picker, this one is also given the fast's start time as an
                    // extra argument.
                    FoodEntry.END_TIME -> dateTimePicker(
                            endTime.utc,
                            { onEndTimeChanged(it) },
                            { selectedField = null },
                            startTime.utc)
                }
            }
        }
    }
}
