/*
 * Adapts the coroutine-based SettingsSharedSource to the Rx-typed AppSettings interface by passing
 * every call through to the wrapped settings. Observe methods turn each Flow into a Flowable, so
 * the underlying flow is collected only for a subscriber. One setter is deferred inside a
 * Completable, while the other two write at once.
 */
package app.settings

import app.diet.WeightMetric
import app.nutrition.ApprovalStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.rx3.asFlowable

/**
 * Exposes the values of [SettingsSharedSource] as Rx streams.
 */
internal class AppSettingsRxSource(
        private val settings: SettingsSharedSource
) : AppSettings {

    /**
     * This write and setApiTokenStatus return nothing, unlike setRecalculateGoalsForWeight, which
     * returns a Completable.
     */
    override fun setPendingFatUpdates(value: Boolean) {
        settings.setPendingFatUpdates(value)
    }

    /**
     * Nothing is written until the Completable is subscribed, and each new subscription writes
     * again; an exception from the write reaches the subscriber as an error.
     */
    override fun setRecalculateGoalsForWeight(value: Boolean): Completable =
            Completable.fromAction {
                settings.setRecalculateGoalsForWeight(value)
            }

    override fun observeWeightMetricUnit(): Flowable<WeightMetric> =
            settings.observeWeightMetricUnit().asFlowable()

    override fun observePendingFatUpdates(): Flowable<Boolean> =
            settings.observePendingFatUpdates().asFlowable()

    override fun observeApiTokenStatus(): Flowable<ApprovalStatus> =
            settings.observeApiTokenStatus().asFlowable()

    override fun observePurchaseSku(): Flowable<Boolean> =
            settings.observePurchaseSku().asFlowable()

    override fun observeRecalculateGoalsForWeight(): Flowable<Boolean> =
            settings.observeRecalculateGoalsForWeight().asFlowable()

    /**
     * Runs on the caller's thread, with no Rx scheduling.
     */
    override fun setApiTokenStatus(tokenStatus: ApprovalStatus) {
        settings.setApiTokenStatus(tokenStatus)
    }

}
