/*
 * Holds the purchase screens' state and drives billing for them, publishing everything as
 * LiveData. The init block sets the billing purchase listener and subscribes to three streams:
 * remote purchase settings, the user's profile completeness and the active-subscription flag. Two
 * private mediators combine these streams into the drawer button and the sale-screen request. The
 * fetch methods query billing on demand and post plan lists, the one-time product or stored
 * purchases. Each subscription is kept as a disposable through the base class.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.config.BillingRepository
import app.diet.Subscription
import app.event.DefaultBusHolder
import app.helpers.AnalyticsTracker
import app.nutrition.PurchaseButton
import app.nutrition.PurchaseImageUrls
import app.store.PreferencesRepository
import app.settings.SubscriptionStore
import app.usecase.GetDisplayFlagsUseCase
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import kotlinx.coroutines.rx3.rxSingle
import app.settings.AppSettings
import timber.log.Timber
import ui.BaseViewModel
import java.util.Date
import java.util.Locale

/**
 * ViewModel for the purchase screens: loads subscription and in-app products, tracks the
 * purchase state and exposes everything as LiveData.
 */
class PurchaseChecker(
    private val billingClientWrapper: BillingRepository,
    val purchaseRepository: PurchasePreferences,
    private val preferencesRepository: PreferencesRepository,
    private val subscriptionsSharedSource: SubscriptionStore,
    private val settingsRepository: AppSettings,
    private val goalsRepository: EntryDataSource,
    private val getUserDataStatusUseCase: GetDisplayFlagsUseCase,
    rootNavigationProvider: DefaultBusHolder
) : BaseViewModel(rootNavigationProvider) {

    /**
     * Holds the one-time product ids queried by fetchInapps and maps each ResultEvent to its
     * string-array resource.
     */
    companion object ResultMessages {
        private val foreverSkus: List<String> =
            listOf("com.zenrovel.keto.forever")

        /**
         * Declaration order matters: the settings stream picks an entry by index, so 0 is TRIAL, 1
         * is D30 and 2 is CLASSIC_TRIAL.
         */
        enum class ResultEvent {
            TRIAL,
            D30,
            CLASSIC_TRIAL
        }

        fun messagesFor(type: ResultEvent, res: Resources): List<String> =
            when (type) {
                ResultEvent.TRIAL -> res.getStringArray(R.array.IAP_value_subscription_type_trial)
                ResultEvent.D30 -> res.getStringArray(R.array.IAP_value_subscription_type_d30)
                ResultEvent.CLASSIC_TRIAL -> res.getStringArray(R.array.IAP_value_subscription_type_classic_trial)
            }.toList()
    }

    /**
     * Set from the settings stream; while true, resultEvent is forced to D30.
     */
    var isSaleTime = false

    var selectedSubscription = MutableLiveData<Subscription?>()
        private set
    val promoSubscriptions = MutableLiveData<List<Subscription>?>()

    val subscriptions = MutableLiveData<List<Subscription>?>()
    val inappSkuDetails = MutableLiveData<SkuDetails>()
    val hasRestoredPurchases = MutableLiveData<Boolean>()

    val hasPurchaseLive = MutableLiveData<Boolean>()
    val resultEvent = MutableLiveData<ResultMessages.ResultEvent?>()
    val activeResultEvent = MutableLiveData<ResultMessages.ResultEvent?>()
    val monthlyPriceLive = MutableLiveData<Boolean>()
    val imageUrlsLive = MutableLiveData<PurchaseImageUrls?>(null)
    val needShowButtonLive = MutableLiveData<Boolean>()
    private val purchaseButton = MutableLiveData<PurchaseButton>()
    private var saleMessage = MutableLiveData<Pair<String, Boolean>>()
    private var userDataReady = MutableLiveData<Boolean>()
    val subscriptionActive = MutableLiveData<Boolean>()
    /**
     * The mediators read fields declared above them, so those fields must stay above these two
     * lines to be initialized first.
     */
    val purchaseButtonWithStar = mergeStarButton(purchaseButton, subscriptionActive)
    val saleMerged: LiveData<Pair<String, Boolean>> = mergeSaleStatus(saleMessage, userDataReady)

    init {
        billingClientWrapper.purchaseListener = { purchases: List<Purchase>? ->
            purchaseRepository.savePurchase(processPurchase(purchases?.firstOrNull()))
            hasPurchaseLive.postValue(purchaseRepository.hasPurchase())
        }
        // The settings are looked up by the device language, for example "en", read once when the
        // checker is created.
        var langDisposable = subscriptionsSharedSource
            .observePurchaseState(Locale.getDefault().language)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ settings ->
                val resultType = ResultMessages.ResultEvent.values()[settings.productsType]
                // During a sale the plans shown are D30, and the configured type moves to
                // activeResultEvent; otherwise the configured type is shown and activeResultEvent
                // is cleared.
                isSaleTime = settings.isSaleTime
                if (!settings.isSaleTime) {
                    resultEvent.postValue(resultType)
                    activeResultEvent.postValue(null)
                } else {
                    resultEvent.postValue(ResultMessages.ResultEvent.D30)
                    activeResultEvent.postValue(resultType)
                }
                monthlyPriceLive.postValue(settings.monthlyPrice)
                imageUrlsLive.postValue(settings.imageUrls)
                needShowButtonLive.postValue(settings.needShowButton)
                purchaseButton.postValue(settings.purchaseButton)
                // The after-calculation screen wins: its pair is posted whenever needShowAfterCalc
                // is true, and the two-day sale flag is ignored then.
                if (!settings.needShowAfterCalc) {
                    saleMessage.postValue(Pair("2daysale", settings.needShowSale))
                } else {
                    saleMessage.postValue(Pair("aftercalc", settings.needShowAfterCalc))
                }
            }, { ex ->
                Timber.e(ex)
            })
        // Kept with the base class's disposables so the subscription does not outlive the checker.
        trackDisposable(langDisposable)

        // The same variable is reused for each subscription; every value is tracked before it is
        // overwritten.
        langDisposable = rxSingle {
            getUserDataStatusUseCase.execute()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.onSuccess { status ->
                    userDataReady.postValue(
                        status.hasWeight &&
                            status.hasGender &&
                            status.hasFat &&
                            status.hasGoals &&
                            status.hasTarget &&
                            status.hasActivity
                    )
                }
            }, { ex ->
                Timber.e(ex)
            })
        trackDisposable(langDisposable)

        // distinctUntilChanged passes only a changed flag, so the star button is not rebuilt for
        // repeated equal values.
        langDisposable = settingsRepository.observePurchaseSku()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isActive ->
                subscriptionActive.postValue(isActive)
            }, { ex ->
                Timber.e(ex)
            })
        trackDisposable(langDisposable)
    }

    /**
     * Converts billing's first purchase into the stored form, or null when there is none.
     */
    private fun processPurchase(purchase: Purchase?): PurchasePreferences.Purchase? {
        // Only the first SKU of the purchase is used.
        val productId = purchase?.skus?.firstOrNull()
        if (purchase != null && productId != null) {
            // Analytics track the purchase only while nothing is stored yet, so a repeat callback
            // for the same purchase is not counted twice.
            if (!purchaseRepository.hasPurchase()) {
                AnalyticsTracker.trackPurchase(purchase.originalJson, purchase.signature, productId)
                AnalyticsTracker.setProperty("ProUser", true)
                AnalyticsTracker.setProperty("PurchasedSubscription", productId)
            }
            // The last dot-separated segment becomes the short name, so
            // "com.zenrovel.keto.forever" gives "forever".
            return PurchasePreferences.Purchase(productId, Date(purchase.purchaseTime), productId.split(".").last())
        } else {
            // No purchase resets the analytics properties to a non-pro user.
            AnalyticsTracker.setProperty("ProUser", false)
            AnalyticsTracker.setProperty("PurchasedSubscription", "")
            return null
        }
    }

    /**
     * The list must be non-empty, because first() throws on an empty one.
     */
    private fun buildSubscriptions(skuDetails: List<SkuDetails>): List<Subscription> {
        // Sorted by skuMonths ascending, then by months descending, so the longest plan of the
        // lowest group comes first.
        val subs = skuDetails.map { toSubscription(it) }
            .sortedWith(compareBy({ it.skuMonths }, { -it.months }))
        // The first plan gets its saving relative to the last plan of the same group
        val mostExpensive = subs.first()
        val cheapest = subs.lastOrNull { it.skuMonths == mostExpensive.skuMonths }
        // The saving is truncated toward zero. For example, 2.50 per month against 5.00 gives (1 -
        // 0.5) * 100 = 50.
        val percent = ((1 - mostExpensive.pricePerMonthValue / (cheapest
            ?: subs.first()).pricePerMonthValue) * 100).toInt()
        // The percentage is stored in selectedIndex of the first plan only.
        mostExpensive.selectedIndex = percent
        return subs
    }

    /**
     * Prices arrive in micros: 29_990_000 becomes 29.99, and over 12 months that is about 2.50 per
     * month.
     */
    private fun toSubscription(skuDetails: SkuDetails): Subscription {
        val months = periodToMonths(skuDetails.subscriptionPeriod)
        return Subscription(
            skuDetails.sku,
            skuDetails,
            months,
            (skuDetails.priceAmountMicros / 1_000_000f),
            (skuDetails.priceAmountMicros / 1_000_000f) / months,
            skuDetails.priceCurrencyCode
        )
    }

    /**
     * Only three months and one year are recognized; any other period string counts as one month.
     */
    private fun periodToMonths(period: String): Int =
        when (period) {
            "P3M" -> 3
            "P1Y" -> 12
            else -> 1
        }

    /**
     * Emits only after both sources have a value. Each side keeps its first value and afterwards
     * accepts only a false one, so showing can be switched off but never back on.
     */
    private fun mergeSaleStatus(
        saleData: LiveData<Pair<String, Boolean>>,
        flagData: LiveData<Boolean>
    ): LiveData<Pair<String, Boolean>> {
        val merged = MediatorLiveData<Pair<String, Boolean>>()
        var saleValue: Pair<String, Boolean>? = null
        var flagValue: Boolean? = null

        fun mergeNow() {
            val s = saleValue
            val f = flagValue
            // Showing needs both the sale flag and complete user data; for example ("2daysale",
            // true) with false gives ("2daysale", false).
            if (s != null && f != null) {
                val (delayed, needShowSale) = s
                merged.value = Pair(delayed, needShowSale && f)
            }
        }

        // A later pair with true is dropped even if its screen name differs, so the first screen
        // name stays until a false pair arrives.
        merged.addSource(saleData) { newValue ->
            if (saleValue == null || !newValue.second) {
                saleValue = newValue
                mergeNow()
            }
        }
        merged.addSource(flagData) { newValue ->
            if (flagValue == null || !newValue) {
                flagValue = newValue
                mergeNow()
            }
        }
        return merged
    }

    /**
     * Emits only once both a button and the pro flag are known, then again on every change of
     * either.
     */
    private fun mergeStarButton(
        buttonData: LiveData<PurchaseButton>,
        proData: LiveData<Boolean>
    ): LiveData<PurchaseButton> {
        val merged = MediatorLiveData<PurchaseButton>()
        var buttonValue: PurchaseButton? = null
        var proValue: Boolean? = null

        fun mergeNow() {
            val b = buttonValue
            val p = proValue
            if (b != null && p != null) {
                // Pro users get the button without text and with the pro star; others keep the
                // configured text with the non-pro star.
                merged.value = PurchaseButton(
                    b.color,
                    if (p) null else b.text,
                    if (p) R.drawable.ic_star_pro else R.drawable.ic_star_not_pro
                )
            }
        }

        merged.addSource(buttonData) { newValue ->
            buttonValue = newValue
            mergeNow()
        }
        merged.addSource(proData) { newValue ->
            proValue = newValue
            mergeNow()
        }
        return merged
    }

    /**
     * Errors and empty answers post nothing; only the first returned product is published.
     */
    fun fetchInapps() {
        val disposable = billingClientWrapper.getInAppSkuDetails(foreverSkus)
            .subscribe { inapps, error ->
                if (error == null) {
                    if (!inapps.isNullOrEmpty()) {
                        inappSkuDetails.postValue(inapps[0])
                    }
                }
            }
        addDisposable(disposable)
    }

    /**
     * The stored purchase is overwritten with the first purchase billing returns, or with null
     * when the list is empty.
     */
    fun fetchPurchases() {
        val disposable = billingClientWrapper.checkSubscriptions()
            .subscribe({ purchases ->
                purchaseRepository.savePurchase(processPurchase(purchases.firstOrNull()))
            }, { ex ->
                Timber.e(ex)
            })
        addDisposable(disposable)
    }

    /**
     * promo selects which list receives the plans; on error neither list changes.
     */
    fun fetchSubs(sku: List<String>, promo: Boolean) {
        val disposable = billingClientWrapper.getSubsSkuDetails(sku)
            .subscribe { skuDetails: List<SkuDetails>?, error: Throwable? ->
                if (error == null) {
                    (if (promo)
                        promoSubscriptions
                    else
                        subscriptions).postValue(buildSubscriptions(skuDetails!!))
                }
            }
        addDisposable(disposable)
    }

    /**
     * Nothing is saved across recreation; all state is reloaded from the streams.
     */
    override fun saveState(): Bundle {
        return Bundle()
    }

    override fun restoreState(bundle: Bundle?) {
    }

    /**
     * Does nothing while no plan is selected.
     */
    fun purchaseSelected(activity: Activity) {
        selectedSubscription.value?.let { launchSubscription(it, activity) }
    }

    fun launchSubscription(subscription: Subscription, activity: Activity) {
        // The analytics call runs even when the plan has no SkuDetails and so no billing flow is
        // started.
        AnalyticsTracker.setSubscription(subscription)
        subscription.skuDetails?.let {
            billingClientWrapper.launchBillingFlow(it, activity)
        }
    }

    /**
     * Both lists are set to empty, not null, and posted asynchronously.
     */
    fun clearSubscriptions() {
        promoSubscriptions.postValue(listOf())
        subscriptions.postValue(listOf())
    }

    fun dismissWidget() {
        subscriptionsSharedSource.closeSubscriptionsWidget()
    }

    fun openSubscriptionPage() {
        subscriptionsSharedSource.markPurchaseShown()
    }

    fun hideSubscriptionWidget() {
        subscriptionsSharedSource.closeSubscriptionsWidget()
    }

    /**
     * Works like fetchPurchases but also reports whether billing returned any purchase.
     */
    fun restorePurchases() {
        val disposable = billingClientWrapper.checkSubscriptions()
            .subscribe({ purchaseResult ->
                purchaseRepository.savePurchase(processPurchase(purchaseResult.firstOrNull()))
                // True for any non-empty answer, even one whose first purchase has no SKU.
                hasRestoredPurchases.postValue(purchaseResult.isNotEmpty())
            }, { ex ->
                Timber.e(ex)
            })
        addDisposable(disposable)
    }

    fun resetWidget() {
        subscriptionsSharedSource.showSubscriptionsScreen()
    }

    // What the root screen asks of the checker: the stored purchase, the purchase-screen
    // requests, and the drawer's Become-pro row.

    /** Reads the stored purchase into [hasPurchaseLive]. */
    fun load() {
        // Set synchronously, so this must be called on the main thread.
        hasPurchaseLive.value = purchaseRepository.hasPurchase()
    }

    /** Which purchase screen to show ("2daysale" or "aftercalc") and whether to show it now. */
    fun purchaseScreenRequest(): LiveData<Pair<String, Boolean>> = saleMerged

    fun onPurchaseScreenShown() = subscriptionsSharedSource.markPurchaseShown()

    fun onPurchaseScreenShownAfterCalc() = subscriptionsSharedSource.onAfterCalcShown()

    /** Asks billing for the purchases and stores what it answers. */
    fun checkPurchases() = fetchPurchases()

    /** Whether the drawer shows its Become-pro row (remote config). */
    fun proVisible(): LiveData<Boolean> = needShowButtonLive

    /** Whether the user is pro; the drawer disables its Become-pro row then. */
    fun proEnabled(): LiveData<Boolean> = subscriptionActive

    /** The Become-pro row's colour, title and star. */
    fun purchaseButton(): LiveData<PurchaseButton> = purchaseButtonWithStar

    // What the purchase sheet asks of the checker besides the lists above.

    /** The sheet is shown: the one-time product is asked for (the plans follow [resultEvent]). */
    fun onViewShown() = fetchInapps()

    /** The sheet is gone: its plan lists are dropped, so the next sheet lists them afresh. */
    fun onDismissed() = clearSubscriptions()

    /** The sheet has taken the plan list into its adapter; a later sheet waits for a new one. */
    fun consumeInitialItems() {
        // The check avoids a redundant emission to observers when the list is already null.
        if (promoSubscriptions.value != null) promoSubscriptions.value = null
    }
}
