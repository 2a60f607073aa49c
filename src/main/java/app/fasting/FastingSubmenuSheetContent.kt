/*
 * Draws the fasting card's bottom-sheet menu: a clipped column of full-width text rows, each with
 * its own divider, followed by a cancel text button. The caller decides which optional rows exist
 * through two flags and owns every action, because each row only forwards its tap to the lambda
 * passed in; the sheet keeps no state of its own. All colors, shapes, paddings and type come from
 * the design composition locals, so the sheet must be shown under a theme that provides them.
 */
package app.fasting

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.design.localDesignColors
import app.design.localLayoutPaddings
import app.design.localLayoutShapes
import app.design.localThemeTypography

import app.ui.controls.Buttons
import app.ui.controls.TextLabel

import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Bottom sheet with up to three menu entries plus a cancel button. Entries for stop tracking and
 * edit fast appear only when their flags are true; the log entry and cancel always show.
 */
@Composable
fun FastingSubmenuBottomSheet(
    showStopTracking: Boolean,
    showEditFast: Boolean,
    onStopTrackingClick: () -> Unit,
    onLogClicked: () -> Unit,
    onEditClicked: () -> Unit,
    onCancelClicked: () -> Unit,
) {
    // The clip comes before the background so the background is painted inside the header shape
    // rather than as a full rectangle.
    Column(
        modifier = Modifier
            .clip(shape = localLayoutShapes.current.bottomSheetHeader)
            .background(color = localDesignColors.current.appColorMain),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Stop tracking comes first when present, so the rows run stop, edit, log. The flag
        // decides only whether the row is composed, not whether it is enabled.
        if (showStopTracking) {
            // Each MenuItem draws its own divider, so a row left out by its flag leaves no stray
            // line behind.
            MenuItem(
                text = stringResource(R.string.fasting_widget_button_stopTracking),
                onClick = onStopTrackingClick,
            )
        }
        // Edit fast routes to onEditClicked. With both flags false, the sheet shows only the log
        // row and cancel.
        if (showEditFast) {
            MenuItem(
                text = stringResource(R.string.fasting_widget_button_editFast),
                onClick = onEditClicked,
            )
        }
        // Always shown, so the sheet never has fewer than one entry above the cancel button.
        MenuItem(
            text = stringResource(R.string.fasting_log_editLog_title),
            onClick = onLogClicked,
        )
        // Cancel is a text button rather than a MenuItem, so it has no divider and uses small
        // padding instead of normal.
        Buttons.textButton(
            modifier = Modifier.padding(all = localLayoutPaddings.current.small),
            text = stringResource(R.string.cancel),
            onClick = onCancelClicked,
            color = localDesignColors.current.appColorClear,
        )
        // Keeps 8dp of space below the cancel button at the bottom edge of the sheet.
        Spacer(modifier = Modifier.size(size = 8.dp))
    }
}

/**
 * One full-width tappable row followed by a 1dp divider.
 */
@Composable
private fun MenuItem(
    text: String,
    onClick: () -> Unit,
) {
    // Clickable is applied before padding, so the padded area is also part of the tap target.
    TextLabel(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(all = localLayoutPaddings.current.normal),
        text = text,
        style = localThemeTypography.current.body1,
        color = localDesignColors.current.appColorClear,
    )
    // Divider line below each entry
    Spacer(
        modifier = Modifier
            .background(color = localDesignColors.current.appColorMediumTone)
            .fillMaxWidth()
            .height(1.dp)
    )
}
