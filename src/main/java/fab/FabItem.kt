package fab

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.painter.Painter

/**
 * One entry of the expandable add button's menu: its icon, its label and the type it adds
 * (built by [FabItemType.toFabItem]).
 */
class FabItem(val icon: Painter, val label: String, val id: FabItemType)

/** The menu entry of this type, built on the current composer by the enum's compiled member. */
@Composable
fun FabItemType.toFabItem(): FabItem = toFabItem(currentComposer, 0)
