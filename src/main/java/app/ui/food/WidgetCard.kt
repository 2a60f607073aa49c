/*
 * Wraps caller content in a bordered card topped by a header row. The header has a title on the
 * left and caller-supplied actions pushed to the right. The outer modifier chain pads, clips,
 * fills the width, paints the background and draws a 1 dp border, all with the same card shape, so
 * clip, fill and outline share one corner shape. content is laid out beneath the header inside the
 * ColumnScope.
 */
package app.ui.food

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors
import app.design.LocalLayoutPaddings
import app.design.LocalLayoutShapes
import app.design.LocalThemeTypography
import app.ui.controls.TextLabel

@Composable
fun WidgetCard(
    modifier: Modifier = Modifier,
    label: String,
    actionContent: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Padding comes before clip and background, so it lies outside the painted card. The larger 5
    // dp bottom leaves a gap below the card.
    Column(
        modifier = modifier.padding(
            start = 1.dp,
            top = 1.dp,
            end = 1.dp,
            bottom = 5.dp,
        ).clip(LocalLayoutShapes.current.card)
            .fillMaxWidth()
            .background(
                color = LocalDesignColors.current.appColorBg,
                shape = LocalLayoutShapes.current.card
            )
            .border(
                1.dp,
                LocalDesignColors.current.appColorMediumTone,
                shape = LocalLayoutShapes.current.card
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // animateContentSize lets the header animate its size when the actions or label change
        // size.
        Row(
            modifier = Modifier.fillMaxWidth().animateContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextLabel(
                modifier = Modifier.padding(
                    LocalLayoutPaddings.current.small
                ),
                text = label,
                style = LocalThemeTypography.current.appBar
            )
            // The weighted spacer takes all leftover width, pushing actionContent to the end. The
            // trailing spacer keeps it a small padding away from the border.
            Spacer(modifier = Modifier.weight(1f))
            actionContent()
            Spacer(modifier = Modifier.size(LocalLayoutPaddings.current.small))
        }
        content()
    }

}
