/*
 * A one-argument function that ignores its input and always returns null.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

object NoOpConsumer : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
