package ui.keyboard

import androidx.compose.runtime.Immutable

/**
 * A list handed to composables as one stable value ([wrapList]): Compose compares it by its items
 * and skips recomposition while they stay equal.
 */
@Immutable
data class ListWrapper(val items: List<*>)
