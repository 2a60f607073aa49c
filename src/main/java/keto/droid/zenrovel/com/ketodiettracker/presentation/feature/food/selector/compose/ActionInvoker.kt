/*
 * Wraps a no-argument lambda as a Function0 that runs it when invoked.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

internal class ActionInvoker(
    private val action: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        action.invoke()
    }
}
