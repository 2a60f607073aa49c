/*
 * Turns an index into a string by passing the index and the list element at that index to the
 * describe function.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import app.nutrition.ListItem

internal class IndexedItemLookup(
    private val describe: (Int, ListItem) -> String,
    private val list: List<ListItem>
) : (Int) -> String {
    override fun invoke(index: Int): String = describe(index, list[index])
}
