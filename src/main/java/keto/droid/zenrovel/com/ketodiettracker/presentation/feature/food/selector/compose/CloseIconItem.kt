/*
 * Draws an 11dp close icon as lazy-list item content and runs the given callback when it is
 * tapped. The click handler is remembered with onClick as its key, so recomposition reuses the
 * same lambda until a different callback is passed in.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import keto.droid.zenrovel.com.ketodiettracker.R

internal class CloseIconItem(
    private val onClick: () -> Unit,
    private val index: Int
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The image has no content description, so accessibility services get no label for this
        // icon.
        Image(
            painter = painterResource(id = R.drawable.ic_close_blue),
            contentDescription = null,
            modifier = Modifier
                .size(11.dp)
                .clickable(onClick = remember(onClick) { { onClick() } })
        )
    }
}
