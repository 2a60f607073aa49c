/*
 * Holds two composable lambdas as single shared instances for reuse in the food selector UI. One
 * is a search icon for a row-scoped slot, and the other is a fixed spacer for lazy list items.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import keto.droid.zenrovel.com.ketodiettracker.R

internal object ComposableSingletons {
  /**
   * Null contentDescription marks the icon as decorative for accessibility services.
   */
  val searchIconLambda: @Composable() (RowScope.() -> Unit) =
              {
                  Image(
                      painter = painterResource(R.drawable.ic_search_light_gray),
                      contentDescription = null
                  ) }
  /**
   * Sets both width and height to 60 dp.
   */
  val spacerLambda: @Composable() (LazyItemScope.() -> Unit) =
              {
                  Spacer(modifier = Modifier.size(60.dp)) }
}
