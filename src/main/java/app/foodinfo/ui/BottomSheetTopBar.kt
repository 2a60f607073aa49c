/*
 * Lays out one row: a round tappable icon, a weighted title column, then caller content, so
 * whatever content adds sits at the far end. When no icon is given, a cross is drawn on a canvas
 * in the main color instead of coming from an image.
 */
package app.foodinfo.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalThemeTypography

/**
 * Top bar of a bottom sheet: an action button at the start (the given icon, a close cross when
 * none is given) calling [onActionBlock], the title with an optional subtitle under it, and
 * optional [content] at the end of the row.
 */
@Composable
fun BottomSheetTopBar(
    onActionBlock: () -> Unit,
    titleLabel: String,
    subtitleLabel: String? = null,
    actionLeftButton: Painter? = null,
    content: @Composable RowScope.() -> Unit = {},
) {
    val colors = LocalDesignColors.current
    val paddings = LocalLayoutPaddings.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.appColorMediumTone)
            .padding(horizontal = paddings.small, vertical = paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Order matters here. Clip before clickable keeps the ripple round, and padding before
        // size makes 24 dp the drawn area inside a larger touch target.
        val actionModifier = Modifier
            .clip(CircleShape)
            .clickable(onClick = onActionBlock)
            .padding(paddings.small)
            .size(24.dp)
        if (actionLeftButton != null) {
            Image(painter = actionLeftButton, contentDescription = null, modifier = actionModifier)
        } else {
            val cross = colors.appColorMain
            Canvas(actionModifier) {
                // The cross covers the middle half: on a 72 px box the inset is 18, so both
                // strokes run from 18 to 54 on each axis.
                val inset = size.width / 4
                val stroke = 2.dp.toPx()
                drawLine(cross, Offset(inset, inset), Offset(size.width - inset, size.height - inset), stroke)
                drawLine(cross, Offset(size.width - inset, inset), Offset(inset, size.height - inset), stroke)
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = paddings.small)
        ) {
            Text(text = titleLabel, style = LocalThemeTypography.current.appBar, color = colors.appColorText)
            if (subtitleLabel != null) {
                Text(
                    text = subtitleLabel,
                    style = LocalThemeTypography.current.subtitle2,
                    color = colors.appColorSubText
                )
            }
        }
        // Runs in the row's scope, so content can use weight or alignment against the row.
        content()
    }
}
