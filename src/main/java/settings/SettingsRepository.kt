/*
 * Declares the settings contract in Rx types: writes return nothing, reads come back as Flowables
 * that can emit again on each change, and one call returns a Completable that a caller waits on.
 */
package settings

import app.diet.WeightMetric
import app.nutrition.ApprovalStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * The app settings as Rx streams, under the names the settings use cases call ([SettingsRepository2]
 * passes each to [app.settings.AppSettings]): the pending-fat-updates flag, the weight unit, the
 * recalculate-goals flag (a Completable to wait on), the API token status and the purchase flag.
 */
interface SettingsRepository {
    /**
     * Returns Unit, so the caller gets no signal of when or whether the write took effect.
     */
    fun setFlag(flag: Boolean)

    fun getSettingsFlow(): Flowable<WeightMetric>

    fun getSettingsResult(flag: Boolean): Completable

    fun saveTokenStatus(tokenStatus: ApprovalStatus)

    fun observePendingUpdates(): Flowable<Boolean>

    fun getSecondFlow(): Flowable<Boolean>

    fun observeRecalculate(): Flowable<Boolean>
}
