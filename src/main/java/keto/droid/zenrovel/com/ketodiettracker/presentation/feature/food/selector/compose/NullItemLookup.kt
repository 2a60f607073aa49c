package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import app.nutrition.ListItem

/**
 * Always returns null for any row, but still reads the list so an out-of-range index throws like
 * the other lookups.
 */
internal class NullItemLookup(
    private val list: List<ListItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read, but no value is derived from it.
        list[index]
        return null
    }
}
