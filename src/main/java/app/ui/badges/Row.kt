/*
 * Holds one row's placeables along with its mutable measured height and width.
 */
package app.ui.badges

import androidx.compose.ui.layout.Placeable

data class Row(
    var height: Int,
    var width: Int,
    val rowPlaceables: MutableList<Placeable>
)
