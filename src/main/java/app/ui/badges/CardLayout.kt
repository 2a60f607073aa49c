/*
 * Wraps a Material Card, passing modifier and content straight through and defaulting elevation to
 * 1.dp.
 */
package app.ui.badges

import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CardLayout(
    modifier: Modifier = Modifier,
    elevation: Dp = 1.dp,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier,
        elevation = elevation,
        content = content
    )
}
