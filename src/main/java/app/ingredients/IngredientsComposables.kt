/*
 * Supplies a fixed 150 dp empty block as an item inside a lazy list.
 */
package app.ingredients

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val ingredientsSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.size(150.dp))
}
