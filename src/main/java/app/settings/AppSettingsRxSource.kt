package app.settings

import app.diet.WeightMetric
import app.nutrition.ApprovalStatus
import f4.b_2
import f4.h_2
import id.g_2

/**
 * Exposes the values of [SettingsSharedSource] as Rx streams.
 */
internal class AppSettingsRxSource(
        private val settings: SettingsSharedSource
) : SettingsDataSource {

    /**
     * This write and setApiTokenStatus return nothing, unlike setRecalculateGoalsForWeight, which
     * returns a b_2.
     */
    override fun setPendingFatUpdates(value: Boolean) {
        settings.setPendingFatUpdates(value = value)
    }

    override fun setRecalculateGoalsForWeight(value: Boolean): b_2 =
            b_2.e {
                settings.setRecalculateGoalsForWeight(value)
            }

    override fun observeWeightMetricUnit(): h_2<WeightMetric> =
            g_2.b(settings.observeWeightMetricUnit(), null, 1, null)

    override fun observePendingFatUpdates(): h_2<Boolean> =
            g_2.b(settings.observePendingFatUpdates(), null, 1, null)

    override fun observeApiTokenStatus(): h_2<ApprovalStatus> =
            g_2.b(settings.observeApiTokenStatus(), null, 1, null)

    override fun observePurchaseSku(): h_2<Boolean> =
            g_2.b(settings.observePurchaseSku(), null, 1, null)

    override fun observeRecalculateGoalsForWeight(): h_2<Boolean> =
            g_2.b(settings.observeRecalculateGoalsForWeight(), null, 1, null)

    override fun setApiTokenStatus(tokenStatus: ApprovalStatus) {
        settings.setApiTokenStatus(tokenStatus = tokenStatus)
    }

}
