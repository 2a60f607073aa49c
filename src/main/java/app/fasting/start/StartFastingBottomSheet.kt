/*
 * Lets a user pick a fasting type from a list and then set its start time and goal duration before
 * starting a new fast or saving an edited one. SelectFastingBottomSheet renders each FastData
 * through FastTypeBlock and reports the tapped item to its caller. SetupFast shows the chosen fast
 * and keeps a private FastingInputMode state that decides which picker, if any, is open. Picker
 * results leave only through callbacks, so the fields change only when the caller passes a new
 * fastData or startTime back in. TimeTextField draws both the editable fields and the read-only
 * end-time field.
 */
package app.fasting.start

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalLayoutColors
import app.design.LocalLayoutPaddings
import app.design.LocalLayoutShapes
import app.design.LocalThemeTypography
import app.foodinfo.ui.BottomSheetTopBar
import app.ui.controls.TextLabel
import app.ui.food.BottomSheetActionButton
import fasting.model.FastData
import fasting.model.FastingType
import fasting.format.defaultFastingDescription
import fasting.format.defaultFastingName
import fasting.format.formatFullDateTime
import fasting.format.hourDurationFormat
import keto.droid.zenrovel.com.ketodiettracker.R
import theme.AppTheme
import app.time.TimeOfDay as Amount
import com.soywiz.klock.DateTimeTz as DateRange2

/**
 * One tappable list row showing a fasting type's name and description with a trailing arrow,
 * followed by a full-width 1dp divider that sits outside the row, so tapping the divider does
 * nothing.
 */
@Composable
fun FastTypeBlock(fastData: FastData, onClick: () -> Unit) {

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = LocalLayoutPaddings.current.normal, vertical = LocalLayoutPaddings.current.normalMinus)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextLabel(
                text = fastData.type.defaultFastingName(),
                color = LocalDesignColors.current.appColorMain,
                style = LocalThemeTypography.current.subtitle1

            )
            Spacer(Modifier.size(LocalLayoutPaddings.current.tiny))
            TextLabel(
                text = fastData.type.defaultFastingDescription(),
                style = LocalThemeTypography.current.caption

            )
        }
        // The weighted spacer takes all leftover row width, which pushes the arrow to the far
        // right whatever the text length is.
        Spacer(Modifier.weight(1f))
        Image(
            painterResource(R.drawable.ic_arrow_mid),
            contentDescription = null,
            colorFilter = ColorFilter.tint(LocalDesignColors.current.appColorMediumTone)
        )
    }
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(1.dp).background(LocalDesignColors.current.appColorMediumTone)
    )
}


/**
 * Sheet for choosing a fasting type: a header with a close action above one FastTypeBlock per
 * entry in fasts, kept in list order; an empty list leaves only the header and the bottom spacer.
 */
@Composable
fun SelectFastingBottomSheet(fasts: List<FastData>, onCloseClicked: () -> Unit, onFastClicked: (FastData) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        BottomSheetTopBar(
            onActionBlock = onCloseClicked,
            titleLabel = stringResource(R.string.fasting_bottomSheet_label_startAFast),
            subtitleLabel = stringResource(R.string.fasting_bottomSheet_label_chooseFastingType)
        )

        Column(
            modifier = Modifier.background(LocalDesignColors.current.appColorLightBg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            for (fast in fasts) {
                // Each lambda captures its own loop element, so a tap reports the FastData of that
                // exact row.
                FastTypeBlock(fast, onClick = { onFastClicked(fast) })
            }
            Spacer(Modifier.size(LocalLayoutPaddings.current.small))
        }
    }
}

/**
 * Setup screen for one fast: a goal duration, an editable start and a computed end, a start or
 * save button, and at most one picker open at a time.
 */
@Composable
fun SetupFast(
    fastData: FastData,
    startTime: DateRange2,
    isEditMode: Boolean,
    onStartTimeSelected: (Amount) -> Unit,
    onDurationSelected: (Int) -> Unit,
    onBackClicked: () -> Unit,
    onStartClicked: () -> Unit,
) {
    // Null means no picker is open; a CUSTOM fast starts in DURATION mode, so its duration picker
    // opens as soon as the screen is first composed, while any other type starts with no picker.
    var fastingInputMode: FastingInputMode? by remember { mutableStateOf(if (fastData.type == FastingType.CUSTOM) FastingInputMode.DURATION else null) }

    // Calculates end time based on start time and duration
    val fastEndTime = remember(startTime, fastData.duration) {
        // Keyed on startTime and the duration, so the end is worked out again only when one of
        // them changes; for example a 16-hour fast starting at 20:00 ends at 12:00 the next day.
        startTime + fastData.duration
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // In edit mode the title becomes the edit label and the fast's name moves down into the
        // subtitle; otherwise the name is the title and the description is the subtitle.
        BottomSheetTopBar(
            onActionBlock = onBackClicked,
            titleLabel = if(isEditMode) stringResource(R.string.fasting_widget_button_editFast) else fastData.type.defaultFastingName(),
            subtitleLabel = if(isEditMode) fastData.type.defaultFastingName() else fastData.type.defaultFastingDescription(),
            actionLeftButton = painterResource(R.drawable.ic_arrow_back_blue)
        )


        // Allow duration changes only when it's a custom duration
        Column(
            modifier = Modifier
                .background(LocalDesignColors.current.appColorLightBg)
                .padding(LocalLayoutPaddings.current.normal),
            verticalArrangement = Arrangement.spacedBy(LocalLayoutPaddings.current.normal),
            horizontalAlignment = Alignment.Start,
        ) {

            // Only a CUSTOM fast gets a selectable duration field; other types show the same label
            // and value as plain text that cannot open a picker.
            if (fastData.type == FastingType.CUSTOM) {
                TimeTextField(
                    label = stringResource(R.string.fasting_bottomSheet_label_goalDuration),
                    text = fastData.duration.hourDurationFormat(),
                    isSelected = fastingInputMode == FastingInputMode.DURATION,
                    isClickable = true,
                    onClick = { fastingInputMode = FastingInputMode.DURATION }
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    TextLabel(
                        modifier = Modifier.padding(bottom = 6.dp),
                        text = stringResource(R.string.fasting_bottomSheet_label_goalDuration),
                        style = LocalThemeTypography.current.body2,
                        color = LocalDesignColors.current.appColorClear

                    )
                    TextLabel(text = fastData.duration.hourDurationFormat())
                }
            }

            TimeTextField(
                label = stringResource(R.string.fasting_bottomSheet_label_fastStart),
                text = startTime.formatFullDateTime(),
                isSelected = fastingInputMode == FastingInputMode.START_TIME,
                isClickable = true,
                onClick = { fastingInputMode = FastingInputMode.START_TIME }
            )

            // End time is derived, so this field is never selected and its click handler does
            // nothing.
            TimeTextField(
                label = stringResource(R.string.fasting_bottomSheet_label_fastEnding),
                text = fastEndTime.formatFullDateTime(),
                isSelected = false,
                isClickable = false,
                onClick = { }
            )

            Spacer(Modifier.size(20.dp))
        }

        // The label switches between save and start with isEditMode, but both cases call the same
        // onStartClicked callback.
        BottomSheetActionButton(
            Modifier
                .padding(20.dp)
                .align(Alignment.CenterHorizontally),
            if(isEditMode) stringResource(R.string.savebutton) else stringResource(R.string.fasting_bottomSheet_button_start),
            onClick = {
                onStartClicked()
            }
        )

        // Used as a statement, so the else branch only covers the null state where no picker is
        // shown; it stays open until its onDismiss resets the state to null.
        when (fastingInputMode) {

            FastingInputMode.DURATION -> {
                durationPicker(
                    duration = fastData.duration,
                    onDurationSet = { d -> onDurationSelected(d.hours.toInt()) },
                    onDismiss = { fastingInputMode = null }
                )
            }

            FastingInputMode.START_TIME -> {
                // The picker receives the UTC form of startTime, and its result goes straight to
                // the caller without this screen's state being updated.
                dateTimePicker(
                    time = startTime.utc,
                    onDateSet = { d -> onStartTimeSelected(d) },
                    onDismiss = { fastingInputMode = null }
                )
            }

            else -> null
        }
    }
}

/**
 * Labelled value box. When clickable, it clips, reacts to taps and draws a border that is 2dp when
 * selected and 1dp otherwise. When not clickable, it has a faint 1dp outline, a tinted background
 * and dimmer text.
 */
@Composable
fun TimeTextField(label: String, text: String, isSelected: Boolean, isClickable: Boolean, onClick: () -> Unit) {

    val outlineColor = AppTheme.colors.appColorMediumTone
    val selectedOutlineColor = AppTheme.colors.appColorMain
    val fieldBorderColor = if (isSelected) selectedOutlineColor else outlineColor

    val fieldModifier: Modifier
    val fieldShape: CornerBasedShape
    val fieldBgColor: Color
    if (isClickable) {
        // The clip comes before clickable, so the touch ripple stays inside the rounded outline
        // shape instead of filling a rectangle.
        fieldModifier = Modifier
            .clip(LocalLayoutShapes.current.textFieldOutline)
            .clickable(onClick = onClick)
            .border((if (isSelected) 2 else 1).dp, fieldBorderColor, LocalLayoutShapes.current.textFieldOutline)
        fieldShape = LocalLayoutShapes.current.textFieldOutline
        fieldBgColor = LocalLayoutColors.current.surface
    } else {
        // Read-only fields get a faint outline and background
        fieldModifier = Modifier
            .border(1.dp, LocalLayoutColors.current.onSurfaceText.copy(alpha = 0.09f), LocalLayoutShapes.current.textFieldOutline)
        fieldShape = LocalLayoutShapes.current.textFieldOutline
        fieldBgColor = LocalDesignColors.current.appColorClear.copy(alpha = 0.09f)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextLabel(
            modifier = Modifier.padding(bottom = 6.dp),
            text = label,
            style = LocalThemeTypography.current.body2,
            color = LocalDesignColors.current.appColorClear
        )
        Box(
            modifier = fieldModifier.background(fieldBgColor, fieldShape)
        ) {
            TextLabel(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = LocalLayoutPaddings.current.medium, horizontal = LocalLayoutPaddings.current.normalMinus),
                text = text,
                color = if (isClickable) LocalDesignColors.current.appColorText else LocalDesignColors.current.appColorClear
            )
        }
    }
}

/**
 * Tells which picker SetupFast has open; being private, it is used only as that screen's local
 * state.
 */
private enum class FastingInputMode {
    DURATION, START_TIME
}
