package app.ui.badges

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Parameters controlling where & how the tooltip should display */
data class ToolTipParams(
    val horizontalOffset: Dp = 0.dp,
    val popupHorizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    val gravity: ToolTipPlacement = ToolTipPlacement.TOP
)
