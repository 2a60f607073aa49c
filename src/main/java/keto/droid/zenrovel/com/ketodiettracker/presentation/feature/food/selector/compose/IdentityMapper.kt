/*
 * Returns the given Source itself, for places that require a Source-to-Source function.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import app.nutrition.Source

internal object IdentityMapper : (Source) -> Source {
    override fun invoke(value: Source): Source = value
}
