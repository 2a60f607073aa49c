/*
 * Renders a bottom sheet listing fasts in a scrolling column, one row per fast with its plan name,
 * start time and a trash button. FastingLogBottomSheet owns the list and hands each Fast with its
 * index to FastingLogItem. The item reports a tap only through a no-argument callback, which the
 * sheet turns into onFastDelete with that fast's id. Removing the fast is left to the caller,
 * which must pass a new list for the row to disappear.
 */
package fasting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography
import app.foodinfo.ui.BottomSheetTopBar
import app.ui.badges.ListItemBackground
import app.ui.controls.TextLabel

import fasting.format.defaultFastingName
import fasting.format.formatFullDateTime

import keto.droid.zenrovel.com.ketodiettracker.R

import fasting.model.Fast

/**
 * The title bar's close action goes straight to onCloseClicked, and the sheet keeps no state of
 * its own.
 */
@Composable
fun FastingLogBottomSheet(
    fasts: List<Fast>,
    onFastDelete: (Long) -> Unit,
    onCloseClicked: () -> Unit
) {
    Column(Modifier) {
        BottomSheetTopBar(
            onActionBlock = onCloseClicked,
            titleLabel = stringResource(R.string.fasting_log_editLog_title)
        )

        // The fixed 300dp height makes longer lists scroll inside the sheet instead of growing it.
        LazyColumn(
            modifier = Modifier
                .background(LocalDesignColors.current.appColorBg)
                .fillMaxWidth()
                .height(300.dp)
        ) {
            // Keys come from fast.id, so ids must be unique within the list because LazyColumn
            // rejects duplicate keys. A null contentType puts all rows in one reuse pool.
            items(
                count = fasts.size,
                key = { index -> fasts[index].id },
                contentType = { null }
            ) { index ->
                val fast = fasts[index]
                ListItemBackground(index) {
                    FastingLogItem(
                        fast, index
                    ) {
                        // The id comes from the fast captured for this row, so the tapped entry is
                        // the one deleted even though FastingLogItem never sees the id.
                        onFastDelete(fast.id)
                    }
                }
            }
        }

    }

}

@Composable
 fun FastingLogItem(fast: Fast, index: Int, onDelete: () -> Unit) {
    val layoutPaddings = LocalLayoutPaddings.current

    // Alternates by position: index 0 gets appColorLightBg, index 1 gets appColorBg, and index 2
    // is light again.
    val bgColor = if (index % 2 == 0) {
        LocalDesignColors.current.appColorLightBg
    } else {
        LocalDesignColors.current.appColorBg
    }

    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = layoutPaddings.normal,
                vertical = layoutPaddings.small
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the text column take all the width left after the delete button.
        Column(Modifier.weight(1f)

            , verticalArrangement = Arrangement.spacedBy(1.dp)

        ) {
            TextLabel(
                text = fast.plan.type.defaultFastingName(),
                style = LocalThemeTypography.current.subtitle1.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            TextLabel(
                text = fast.start.formatFullDateTime(),
                color = LocalDesignColors.current.appColorSubText,
                style = LocalThemeTypography.current.caption
            )
        }

        // Clip comes before clickable and background, so both the tap area and the fill are
        // circular. Padding comes last and widens the circle around the icon.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = onDelete)
                .background(bgColor)
                .padding(
                    horizontal = layoutPaddings.normal,
                    vertical = 4.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painterResource(R.drawable.ic_trash_recipe),
                contentDescription = null,
                colorFilter =
                ColorFilter.tint(LocalDesignColors.current.appColorCaloriesUndefined)
                ,
            )

        }


    }
}
