/*
 * Holds a fixed scale of spacing sizes, ascending from 2 to 32 dp, each with an overridable
 * default.
 */
package app.design

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LayoutPaddings(
    val tiny: Dp = 2.dp,
    val smallMinus: Dp = 6.dp,
    val small: Dp = 8.dp,
    val normalMinus: Dp = 12.dp,
    val normal: Dp = 15.dp,
    val medium: Dp = 20.dp,
    val large: Dp = 32.dp
)
