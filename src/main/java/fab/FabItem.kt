package fab

import androidx.compose.ui.graphics.painter.Painter

/**
 * One entry of the expandable add button's menu: its icon, its label and the type it adds
 * (built by [FabItemType.toFabItem]).
 */
class FabItem(val icon: Painter, val label: String, val id: FabItemType)
