/*
 * Holds two shared Dp constants. The 44 dp height is twice the 22 dp corner radius, which gives
 * the button fully round ends.
 */
package app.ui.controls

import androidx.compose.ui.unit.dp

/**
 * Size of the solid action buttons of the sheets and lists: their fixed height (the button shape's
 * 22 dp corners make it a pill) and the width they keep however short the label.
 */
object ButtonDimens {
    val height = 44.dp
    val minWidth = 160.dp
}
