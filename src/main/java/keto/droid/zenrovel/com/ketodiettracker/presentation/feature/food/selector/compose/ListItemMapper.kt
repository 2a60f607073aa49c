/*
 * Returns the mapper's result for the item at an index; an out-of-range index throws.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = mapper.invoke(items[index])
}
