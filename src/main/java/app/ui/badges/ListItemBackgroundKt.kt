/*
 * Wraps list-row content in a Box whose background alternates with the row's index, giving zebra
 * striping, and aligns the content to the top start.
 */
package app.ui.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.LocalDesignColors

@Composable
fun ListItemBackground(
    index: Int,
    content: @Composable BoxScope.() -> Unit
) {
    // Even indices, including 0, get appColorClear, while odd ones such as 3 get appColorLightBg.
    val backgroundColor = when(index%2 == 0) {
        true -> LocalDesignColors.current.appColorClear
        false -> LocalDesignColors.current.appColorLightBg
    }
    Box(
        modifier = Modifier
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
