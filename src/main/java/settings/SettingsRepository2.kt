/*
 * Adapts an AppSettings instance to the SettingsRepository interface: each override forwards to a
 * single AppSettings member and hands back its result unchanged, so the reads arrive as Flowables
 * and one write as a Completable.
 */
package settings

import app.nutrition.ApprovalStatus
import app.settings.AppSettings
import app.diet.WeightMetric
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

class SettingsRepository2(private val settingsSharedSource: AppSettings) : SettingsRepository {
    override fun setFlag(flag: Boolean) {
        settingsSharedSource.setPendingFatUpdates(flag)
    }

    override fun getSettingsFlow(): Flowable<WeightMetric> {
        return settingsSharedSource.observeWeightMetricUnit()
    }

    /**
     * Writes the recalculate-goals-for-weight setting and returns the Completable that AppSettings
     * gives for that write.
     */
    override fun getSettingsResult(flag: Boolean): Completable {
        return settingsSharedSource.setRecalculateGoalsForWeight(flag)
    }

    override fun saveTokenStatus(tokenStatus: ApprovalStatus) {
        settingsSharedSource.setApiTokenStatus(tokenStatus)
    }

    override fun observePendingUpdates(): Flowable<Boolean> {
        return settingsSharedSource.observePendingFatUpdates()
    }

    /**
     * Emits the purchase SKU flag stream from AppSettings.
     */
    override fun getSecondFlow(): Flowable<Boolean> {
        return settingsSharedSource.observePurchaseSku()
    }

    override fun observeRecalculate(): Flowable<Boolean> {
        return settingsSharedSource.observeRecalculateGoalsForWeight()
    }
}
