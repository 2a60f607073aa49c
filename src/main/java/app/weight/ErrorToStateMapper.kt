/*
 * Wraps a throwable in an error widget state and logs it with Timber.
 */
package app.weight

import timber.log.Timber

object ErrorToStateMapper {
    fun toErrorState(throwable: Throwable): WeightWidgetStateBase = WeightWidgetError(throwable)
            .also { Timber.e(it.throwable) }
}
