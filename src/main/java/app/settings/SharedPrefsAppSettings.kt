/*
 * Stores app settings in a PrefsStore, pairing each getter, setter and observer with a string key
 * from the private companion. Observers return Flows that map stored primitives to domain values:
 * ints become WeightMetric or ApprovalStatus, a long becomes a DbDay, and a nullable string
 * becomes a purchase flag. The weight unit's default comes from the locale's RegionSettings,
 * computed fresh on each call.
 */
package app.settings

import app.diet.LengthMetricBase
import app.diet.RegionSettings
import app.diet.WeightMetric
import app.metrics.WeightMetricMapper
import app.model2.toDayNumber
import app.model2.DbDay
import app.nutrition.ApprovalStatus
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.settings2.AppOptionsDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each setter writes exactly one key, and each observe method reads the same key as its setter
 * with the default given at that call. setApiTokenStatus also writes the blocker card's tip flag.
 */
internal class SharedPrefsAppSettings(private val prefs: PrefsStore) : SettingsSharedSource {

    override fun isOnboarded(): Boolean = prefs.getBoolean2(OnboardingSharedPrefsKey, false)

    override fun setOnboarded(value: Boolean) {
        prefs.putBoolean2(OnboardingSharedPrefsKey, value)
    }

    /**
     * An unset key falls back to the locale's goal code, and the code is decoded by
     * WeightMetricMapper.
     */
    override fun getWeightMetric(): WeightMetric =
        WeightMetricMapper.fromWeightCode(prefs.getInt2(WeightMetricSharedPrefsKey, RegionSettings.createForLocale().goal))

    /**
     * Nothing is stored: the value is always the locale's fiber setting, and this class has no
     * setter for it.
     */
    override fun getUnitSystem(): LengthMetricBase = RegionSettings.createForLocale().fiber

    override fun setPendingFatUpdates(value: Boolean) {
        prefs.putBoolean2(FatUpdatesPendingKey, value)
    }

    override fun setRecalculateGoalsForWeight(value: Boolean) {
        prefs.putBoolean2(RecalculateGoalsForWeightKey, value)
    }

    override fun observeFreeTrialBlockFoodPositions(): Flow<Boolean> =
            prefs.observeBoolean(FreeTrialBlockFoodPositionsKey, defaultValue = true)

    /**
     * A missing key and a stored 0 both give AppOptionsDao.defaultCount, unlike
     * getTrialMealsCount, which returns a stored 0 as it is.
     */
    override fun observeTrialMealsCount(): Flow<Int> =
            prefs.observeInt(TrialMealsCountKey, AppOptionsDao.defaultCount)
                    .map { mealsCount ->
                        // A stored count of 0 falls back to the default
                        if (mealsCount == 0) {
                            AppOptionsDao.defaultCount
                        } else {
                            mealsCount
                        }
                    }

    override fun observeRecalculateGoalsForWeight(): Flow<Boolean> =
            prefs.observeBoolean(RecalculateGoalsForWeightKey, defaultValue = true)

    /**
     * Statuses are stored as ordinals, so the order of the ApprovalStatus constants must stay
     * fixed, and a stored value outside values() throws. A missing key reads as APPROVED.
     */
    override fun observeApiTokenStatus(): Flow<ApprovalStatus> =
            prefs.observeInt(ApiTokenStatusKey, defaultValue = ApprovalStatus.APPROVED.ordinal)
                    .map {
                        ApprovalStatus.values()[it]
                    }

    /**
     * This is true once any string is stored under the key, even an empty one; the stored value
     * itself is not exposed.
     */
    override fun observePurchaseSku(): Flow<Boolean> =
            prefs.observeString(PurchaseSkuKey, defaultValue = null).map {
                it != null
            }

    /**
     * A missing key yields DbDay(dateTime = 1L), the same default that getDaysSinceStart uses.
     */
    override fun observeStartDate(): Flow<DbDay> =
            prefs.observeLong(StartDateKey, defaultValue = 1L).map {
                DbDay(dateTime = it)
            }

    /**
     * Both a missing key and a stored null give an empty string.
     */
    override fun getFcmToken(): String =
            prefs.getString(FcmTokenKey, defaultValue = "") ?: ""

    override fun getTrialMealsCount(): Int =
            prefs.getInt2(TrialMealsCountKey, AppOptionsDao.defaultCount)

    /**
     * Reads the stored dateTime long, wraps it in DbDay and converts it with toDayNumber.
     */
    override fun getDaysSinceStart(): Int {
        val startDate = DbDay(dateTime = prefs.getLong2(StartDateKey, 1L))
        return startDate.toDayNumber()
    }

    override fun setApiTokenStatus(tokenStatus: ApprovalStatus) {
        // Stores the ordinal that observeApiTokenStatus indexes back into values().
        prefs.putInt2(ApiTokenStatusKey, tokenStatus.ordinal)
        // An obsolete version turns on the home's update blocker card (its tip flag, as ApiClient.showTip writes it); any other status turns it off.
        prefs.putBoolean2(RepresentationKey.Tip(SettingsSection.VERSION_BLOCKER).key, tokenStatus == ApprovalStatus.OBSOLETE)
    }

    override fun setFcmToken(token: String) {
        prefs.putString2(FcmTokenKey, token)
    }

    override fun setFreeTrialBlockFoodPositions(value: Boolean) {
        prefs.putBoolean2(FreeTrialBlockFoodPositionsKey, value)
    }

    /**
     * Stores DbDay(dayNumber).dateTime rather than the day number itself, so the readers get a
     * long back.
     */
    override fun setStartDate(dayNumber: Int) {
        prefs.putLong2(StartDateKey, DbDay(dayNumber).dateTime)
    }

    /**
     * This is the one-shot form of the same null test that observePurchaseSku applies.
     */
    override fun hasPurchaseSku(): Boolean =
            prefs.getString(PurchaseSkuKey, defaultValue = null) != null

    override fun setTrialMealsCount(count: Int) {
        prefs.putInt2(TrialMealsCountKey, count)
    }

    override fun setWeightMetric(weightMetric: WeightMetric) {
        // WeightMetricMapper.toWeightCode is the inverse of the fromWeightCode used by
        // getWeightMetric and observeWeightMetricUnit.
        prefs.putInt2(WeightMetricSharedPrefsKey, WeightMetricMapper.toWeightCode(weightMetric))
    }

    override fun observeWeightMetricUnit(): Flow<WeightMetric> =
            prefs.observeInt(
                    WeightMetricSharedPrefsKey,
                    defaultValue = RegionSettings.createForLocale().goal
            ).map {
                WeightMetricMapper.fromWeightCode(code = it)
            }

    override fun observePendingFatUpdates(): Flow<Boolean> =
            prefs.observeBoolean(
                    FatUpdatesPendingKey,
                    defaultValue = false
            )

    /**
     * These strings are persisted keys. Changing one, including its spelling, leaves earlier
     * stored values unread and brings back the default.
     */
    private companion object {

        val OnboardingSharedPrefsKey: String = "sp-code-onboard"
        val WeightMetricSharedPrefsKey: String = "sp-code-weight-unit"
        val FatUpdatesPendingKey: String = "sp-code-pending-fat-updates"
        val FreeTrialBlockFoodPositionsKey: String = "sp-key-free-trial-block-food-positions"
        val TrialMealsCountKey: String = "sp-code-trial-meals-count"
        val RecalculateGoalsForWeightKey: String = "sp-code-recalculate-goals-for-weght"
        val ApiTokenStatusKey: String = "sp-code-api-token-status"
        val PurchaseSkuKey: String = "purchase_sku"
        val StartDateKey: String = "sp-key-start-date"
        val FcmTokenKey: String = "sp-fcm-token"
    }
}
