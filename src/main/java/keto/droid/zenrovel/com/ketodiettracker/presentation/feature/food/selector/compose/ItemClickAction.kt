/*
 * Binds one Source to a handler, giving a no-argument callback that passes that source.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import app.nutrition.Source

internal class ItemClickAction(
    private val onClick: (Source) -> Unit,
    private val source: Source
) : Function0<Unit> {
    override fun invoke() {
        onClick.invoke(source)
    }
}
