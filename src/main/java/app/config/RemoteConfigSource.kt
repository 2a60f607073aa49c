/*
 * Loads app settings from Firebase Remote Config and builds them into a KetoFirebaseConfig. The
 * constructor sets a minimum fetch interval. getConfig starts a fetch-and-activate and pushes the
 * built config into a BehaviorSubject that callers observe. fetchConfig runs the same fetch but
 * returns the config from a suspend function instead. Both paths read the same nineteen keys
 * through getBoolean, getInt and getString, each of which falls back to a per-key default when
 * reading throws.
 */
package app.config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import zd.Logger2
import app.async.PendingResult

class RemoteConfigSource(
    private val mFirebaseDatabase: FirebaseDatabase,
    private val mFirebaseAuth: FirebaseAuth
): FirebaseConfigSource {

    /**
     * Holds only the latest config and replays it to new observers; it stays empty until the first
     * successful fetch.
     */
    private val configSubject: BehaviorSubject<KetoFirebaseConfig> = BehaviorSubject.create()
    /**
     * Exposes the same subject instance, so observers of config and of the PendingResult from
     * getConfig see the same emissions.
     */
    override val config: BehaviorSubject<KetoFirebaseConfig> = configSubject

    /**
     * Thirty minutes gives a minimum fetch interval of 1800 seconds, so a fetch inside that window
     * is served from the values already fetched. The settings are applied asynchronously and the
     * returned task is not awaited.
     */
    init {
        val remoteSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(30))
            .build()
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(remoteSettings)
    }

    /**
     * Kept in one field, so every getConfig call attaches the same listener instance.
     */
    private val onCompleteListener = OnCompleteListener<Boolean> { task ->
        handleFetchResult(task)
    }

    /**
     * Reading the result of a failed task throws, and the catch only logs it, so a failed fetch
     * leaves the subject holding its previous config, if any. A null result also skips building.
     */
    private fun handleFetchResult(fetchActivateTask: Task<Boolean>) {
            try {
                if (fetchActivateTask.result != null) {
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    val reviewsEnable = getBoolean(remoteConfig, "ReviewsEnable", true)
                    val reviewsAskOnlyPro = getInt(remoteConfig, "ReviewsAskOnlyPro", 0)
                    val reviewsFoodStep = getInt(remoteConfig, "ReviewsFoodStep", 20)
                    val purchaseProductsType =
                        getInt(remoteConfig, "android_purchase_products_type", 0)
                    val purchaseMonthlyPrice = getInt(remoteConfig, "monthly_price", 0)
                    val purchaseImageUrl = getString(remoteConfig, "android_purchase_image_url", "")
                    val purchaseImageUrlDark =
                        getString(remoteConfig, "android_purchase_image_url_dark", "")
                    val purchaseShowAfterCalc =
                        getBoolean(remoteConfig, "Purchase_show_after_calc", true)
                    val purchaseSettingsButtonShow =
                        getBoolean(remoteConfig, "purchase_settings_button_show", true)
                    val purchaseSettingsButtonColor =
                        getString(remoteConfig, "purchase_settiings_button_color", "63D3AF")
                    val purchaseSettingsButtonTitle =
                        getString(remoteConfig, "purchase_settiings_button_title", "")
                    val freeFoods = getInt(remoteConfig, "free_foods", 5)
                    val purchaseSale = getInt(remoteConfig, "purchase_sale", 0)
                    val secondDayDeal = getInt(remoteConfig, "secondDay_deal", 0)
                    val secondDayDealImageUrl =
                        getString(remoteConfig, "secondDay_dealImageUrl", "")
                    val secondDayDealDuration =
                        getInt(remoteConfig, "secondDay_deal_duration", 0)
                    val secondDayDealStartDelay =
                        getInt(remoteConfig, "secondDay_deal_startDelay", 0)
                    val regions = getString(remoteConfig, "Regions", "")
                    val trialBlockFoodPositions =
                        getBoolean(remoteConfig, "trial_block_food_positions", true)

                    // The constructor takes positional arguments, and trialBlockFoodPositions goes
                    // second although it is read last. A new field has to be placed at its
                    // matching position, or values of the same type shift silently.
                    val config = KetoFirebaseConfig(
                        reviewsEnable,
                        trialBlockFoodPositions,
                        reviewsAskOnlyPro,
                        reviewsFoodStep,
                        purchaseProductsType,
                        purchaseMonthlyPrice,
                        purchaseImageUrl,
                        purchaseImageUrlDark,
                        purchaseShowAfterCalc,
                        purchaseSettingsButtonShow,
                        purchaseSettingsButtonColor,
                        purchaseSettingsButtonTitle,
                        freeFoods,
                        purchaseSale,
                        secondDayDeal,
                        secondDayDealImageUrl,
                        secondDayDealDuration,
                        secondDayDealStartDelay,
                        regions
                    )
                    // Each successful fetch emits a fresh object, even when no value has changed.
                    configSubject.onNext(config)
                }
            } catch (e: Exception) {
                Logger2.error(e)
            }
    }

    /**
     * Returns at once with a PendingResult over the subject. The new config arrives later through
     * onCompleteListener; until then the subject holds whatever config an earlier fetch emitted.
     */
    override fun getConfig(): PendingResult {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(onCompleteListener)
        return PendingResult(configSubject)
    }

    /**
     * Suspends until the completion listener resumes the continuation with a newly built config.
     * If reading the task result or any value throws, it resumes with that exception instead.
     * Unlike getConfig, it never emits to configSubject.
     */
    override suspend fun fetchConfig(): KetoFirebaseConfig {
        return suspendCoroutine { continuation ->
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
                try {
                    if (task.result != null) {
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        val reviewsEnable = getBoolean(remoteConfig, "ReviewsEnable", true)
                        val reviewsAskOnlyPro = getInt(remoteConfig, "ReviewsAskOnlyPro", 0)
                        val reviewsFoodStep = getInt(remoteConfig, "ReviewsFoodStep", 20)
                        val purchaseProductsType =
                            getInt(remoteConfig, "android_purchase_products_type", 0)
                        val purchaseMonthlyPrice = getInt(remoteConfig, "monthly_price", 0)
                        val purchaseImageUrl =
                            getString(remoteConfig, "android_purchase_image_url", "")
                        val purchaseImageUrlDark =
                            getString(remoteConfig, "android_purchase_image_url_dark", "")
                        val purchaseShowAfterCalc =
                            getBoolean(remoteConfig, "Purchase_show_after_calc", true)
                        val purchaseSettingsButtonShow =
                            getBoolean(remoteConfig, "purchase_settings_button_show", true)
                        val purchaseSettingsButtonColor =
                            getString(remoteConfig, "purchase_settiings_button_color", "63D3AF")
                        val purchaseSettingsButtonTitle =
                            getString(remoteConfig, "purchase_settiings_button_title", "")
                        val freeFoods = getInt(remoteConfig, "free_foods", 5)
                        val purchaseSale = getInt(remoteConfig, "purchase_sale", 0)
                        val secondDayDeal = getInt(remoteConfig, "secondDay_deal", 0)
                        val secondDayDealImageUrl =
                            getString(remoteConfig, "secondDay_dealImageUrl", "")
                        val secondDayDealDuration =
                            getInt(remoteConfig, "secondDay_deal_duration", 0)
                        val secondDayDealStartDelay =
                            getInt(remoteConfig, "secondDay_deal_startDelay", 0)
                        val regions = getString(remoteConfig, "Regions", "")
                        val trialBlockFoodPositions =
                            getBoolean(remoteConfig, "trial_block_food_positions", true)

                        // A continuation may be resumed only once; the completion listener runs
                        // once per task, so each suspension gets a single result.
                        continuation.resume(
                            KetoFirebaseConfig(
                                reviewsEnable,
                                trialBlockFoodPositions,
                                reviewsAskOnlyPro,
                                reviewsFoodStep,
                                purchaseProductsType,
                                purchaseMonthlyPrice,
                                purchaseImageUrl,
                                purchaseImageUrlDark,
                                purchaseShowAfterCalc,
                                purchaseSettingsButtonShow,
                                purchaseSettingsButtonColor,
                                purchaseSettingsButtonTitle,
                                freeFoods,
                                purchaseSale,
                                secondDayDeal,
                                secondDayDealImageUrl,
                                secondDayDealDuration,
                                secondDayDealStartDelay,
                                regions
                            )
                        )
                    }
                } catch (e: Exception) {
                    // The exception is rethrown to the caller of fetchConfig rather than logged.
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    /**
     * The given default is returned only when getValue or the conversion throws; a value that
     * converts without error is returned as is. For example, getBoolean(remoteConfig,
     * "ReviewsEnable", true) yields true only if that read throws.
     */
    fun getBoolean(remoteConfig: FirebaseRemoteConfig, key: String, default: Boolean): Boolean {
        var defaultValue = default
        try {
            defaultValue = remoteConfig.getValue(key).asBoolean()
        } catch (e: Exception) {
        }
        return defaultValue
    }

    /**
     * asLong().toInt() keeps the low 32 bits, so 4294967301 becomes 5 and 2147483648 becomes
     * -2147483648; only an exception falls back to the default.
     */
    fun getInt(remoteConfig: FirebaseRemoteConfig, key: String, default: Int): Int {
        var defaultValue = default
        try {
            defaultValue = remoteConfig.getValue(key).asLong().toInt()
        } catch (e: Exception) {
        }
        return defaultValue
    }

    /**
     * Follows the same rule as getBoolean: the default is returned only when reading or converting
     * the value throws.
     */
    fun getString(remoteConfig: FirebaseRemoteConfig, key: String, default: String): String {
        var defaultValue = default
        try {
            defaultValue = remoteConfig.getValue(key).asString()
        } catch (e: Exception) {
        }
        return defaultValue
    }
}
