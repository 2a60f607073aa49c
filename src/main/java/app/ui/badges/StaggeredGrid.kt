/*
 * Lays out children left to right and wraps to a new row when the next child would pass the
 * maximum width. Each row's width, height and children are collected during measuring. Rows are
 * then stacked top to bottom, and each row is shifted by the horizontal alignment.
 */
package app.ui.badges

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

@Composable
fun HorizontalStaggeredGrid(
    modifier: Modifier = Modifier,
    horizontal: Alignment.Horizontal = Alignment.Start,
    items: @Composable () -> Unit
) {
    Layout(
        content = items,
        modifier = modifier,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Each child gets the parent's full constraints, so a single child may be wider
                // than maxWidth.
                val placeables = measurables.map { it.measure(constraints) }
                var rows = mutableListOf(Row())
                var height = 0
                // For example, with maxWidth 100 and widths 40, 50 and 30, the first row holds 40
                // and 50, which total 90. Since 90 plus 30 is more than 100, the 30 starts a
                // second row. If the first child alone is too wide, an empty first row of height 0
                // is left behind.
                placeables.forEachIndexed { index, placeable ->
                    if (rows.last().width + placeable.measuredWidth > constraints.maxWidth) {
                        // A row's height is added to the total only when the row is closed.
                        height += rows.last().height
                        rows.add(Row())
                    }
                    rows.last().width += placeable.measuredWidth
                    rows.last().height = rows.last().height.coerceAtLeast(placeable.height)
                    rows.last().rowPlaceables.add(placeable)

                    // rowBottom
                    if(index == placeables.lastIndex) {
                        // The last row is never closed by overflow, so its height is added here.
                        // With no children the height stays 0.
                        height += rows.last().height
                    }
                }

                // The layout always reports the full maxWidth, whatever the rows actually use.
                val width = constraints.maxWidth

                return layout(width, height) {
                    var startPositionY = 0
                    rows.forEach { row ->
                        val startPositionX = when (horizontal) {
                            // For example, with maxWidth 100 and a row width of 90, the row starts
                            // at x 5. Alignments other than these three start at 0.
                            Alignment.CenterHorizontally -> {
                                (constraints.maxWidth - row.width) / 2
                            }
                            Alignment.End -> constraints.maxWidth - row.width
                            Alignment.Start -> 0
                            else -> 0
                        }

                        var positionX = 0

                        row.rowPlaceables.forEach { placeable ->
                            placeable.placeRelative(
                                x = startPositionX + positionX,
                                y = startPositionY
                            )
                            positionX += placeable.measuredWidth
                        }
                        // The next row starts below the tallest child of this row.
                        startPositionY += row.height
                    }
                }
            }
        }
    )
}

/**
 * Holds the running totals for one row during measuring.
 */
private data class Row(
    var width: Int = 0,
    var height: Int = 0,
    val rowPlaceables: MutableList<Placeable> = mutableListOf()
)
