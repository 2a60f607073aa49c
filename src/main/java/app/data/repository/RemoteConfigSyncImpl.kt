/*
 * Copies a fetched remote configuration into four local settings stores. The suspending execute,
 * which fulfils SuspendTask, fetches a config and applies it at once. observeConfig instead
 * registers a success listener on the source's config result, so the same apply step runs when
 * that result succeeds. Both paths share the one private apply method, so a new config field needs
 * wiring only there. The class keeps no state of its own, and every value lands in the injected
 * stores.
 */
package app.data.repository

import app.async.PendingResult
import app.config.FirebaseConfigSource
import app.config.KetoFirebaseConfig
import app.settings.RegionRepository
import app.settings.ReviewPrompt
import app.settings.SettingsSharedSource
import app.settings.SubscriptionStore
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SuspendTask

class RemoteConfigSyncImpl(
    private val firebaseDS: FirebaseConfigSource,
    private val appSettingsSharedSource: SettingsSharedSource,
    private val subscriptionsSharedSource: SubscriptionStore,
    private val reviewSharedSource: ReviewPrompt,
    private val regionSharedSource: RegionRepository,
) : SuspendTask {

    override suspend fun execute() {
        val config = firebaseDS.fetchConfig()
        applyRemoteConfig(config)
    }

    /**
     * The caller gets back whatever addSuccessListener returns. Only success triggers the apply
     * step, so a failed result leaves the stores untouched by this path.
     */
    fun observeConfig(): PendingResult =
        firebaseDS.getConfig().addSuccessListener { config ->
            applyRemoteConfig(config)
        }

    /**
     * Writes the fields in a fixed order with no rollback: if a setter throws, stores written
     * earlier keep the new values and later ones keep the old.
     */
    private fun applyRemoteConfig(config: KetoFirebaseConfig) {
        subscriptionsSharedSource.setProductsType(config.purchaseProductsType)
        subscriptionsSharedSource.setMonthlyPrice(config.monthlyPrice)
        subscriptionsSharedSource.setImageUrl(config.purchaseImageUrl)
        subscriptionsSharedSource.setImageUrlDark(config.purchaseImageUrlDark)
        subscriptionsSharedSource.setSettingsButtonShow(config.purchaseSettingsButtonShow)
        subscriptionsSharedSource.setShowAfterCalc(config.purchaseShowAfterCalc)
        subscriptionsSharedSource.setButtonColor(config.purchaseSettingsButtonColor)
        subscriptionsSharedSource.setButtonTitles(config.purchaseSettingsButtonTitle)
        // Only a value equal to 1 becomes true; any other value, such as 0 or 2, stores false. The
        // same rule holds for the deal and ask-only-pro flags.
        subscriptionsSharedSource.setSale(config.purchaseSale == 1)
        subscriptionsSharedSource.setSecondDayDeal(config.secondDayDeal == 1)
        subscriptionsSharedSource.setSecondDayDealImageUrl(config.secondDayDealImageUrl)
        subscriptionsSharedSource.setSecondDayDealDuration(config.secondDayDealDuration)
        subscriptionsSharedSource.setSecondDayDealStartDelay(config.secondDayDealStartDelay)

        reviewSharedSource.setStep(config.reviewsFoodStep)
        reviewSharedSource.setAskOnlyPro(config.reviewsAskOnlyPro == 1)
        // Unlike the neighbouring flags, this value is passed through without comparison.
        reviewSharedSource.setReviewsEnabled(config.reviewsEnable)

        // If the same settings source is injected into ConsumptionRepositoryImpl, this count
        // becomes the limit its loadEatables passes when no purchase is recorded.
        appSettingsSharedSource.setTrialMealsCount(config.freeMealsCount)
        appSettingsSharedSource.setFreeTrialBlockFoodPositions(config.blockFoodPositions)

        regionSharedSource.setCountriesList(config.regions)
    }
}
