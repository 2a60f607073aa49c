/*
 * Wraps a Boolean callback as a function object that forwards each value to it unchanged.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

internal class BooleanCallbackAdapter(
    private val onChange: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onChange(value)
    }
}
