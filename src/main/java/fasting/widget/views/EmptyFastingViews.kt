/*
 * Compose views for a fasting widget with no fast to show. EmptyFast draws a title block over a
 * row holding a message and an optional start button. InitializingFasting and PastEmptyFasting
 * both build on it with the same title string, and only InitializingFasting passes a click
 * handler, so only it shows the button. LoadingBlock is a plain spacer placeholder.
 */
package fasting.widget.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography
import app.ui.badges.TitleBlock
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import keto.droid.zenrovel.com.ketodiettracker.R

@Composable
fun EmptyFast(
    title: String,
    contentText: String,
    onStartClicked: (() -> Unit)? = null
) {
    TitleBlock(text = title)
    // Paddings are read from LocalLayoutPaddings, so this spacing follows the surrounding design
    // values.
    Row(
        modifier = Modifier
            .padding(
                horizontal = LocalLayoutPaddings.current.medium,
                vertical = LocalLayoutPaddings.current.normalMinus
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width left after the button, which keeps the button
        // at the row's trailing end.
        TextLabel(
            text = contentText,
            style = LocalThemeTypography.current.subtitle1,
            modifier = Modifier
                .weight(1f)
        )
        // With a null handler no button is composed, and the label fills the whole row.
        onStartClicked?.let {
            Buttons.textButton(
                text = stringResource(R.string.fasting_widget_button_startAFast),
                onClick = it
            )
        }
    }
}

@Composable
fun InitializingFasting(onStartClicked: () -> Unit) {
    EmptyFast(
        title = stringResource(R.string.fasting_no_fasts_tracked_label),
        contentText = stringResource(R.string.fasting_widget_label_startTrackFast),
        onStartClicked = onStartClicked
    )
}

@Composable
fun PastEmptyFasting() {
    // onStartClicked is left at its null default, so this shows the message with no start button.
    EmptyFast(
        title = stringResource(R.string.fasting_no_fasts_tracked_label),
        contentText = stringResource(R.string.fasting_track_fast_today_label)
    )
}

/**
 * Shown while the day's fasts load: an empty block the height of a row, so the card keeps its place.
 */
@Composable
fun LoadingBlock() {
    Spacer(Modifier.height(LocalLayoutPaddings.current.medium))
}
