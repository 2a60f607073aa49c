/*
 * Keeps the purchase and subscription offer configuration in preferences and turns it into
 * SubscriptionsSettings snapshots. Setters write single keys through prefsHelper, while every
 * value is read back through prefsEditor. observePurchaseState rebuilds a snapshot whenever a
 * watched key, the deal-window flow or the purchase source emits. The second-day deal is a time
 * window anchored on the first recorded purchase showing: it opens startDelay seconds after that
 * moment and lasts duration seconds. updateSaleSchedule decides whether the subscriptions tip is
 * shown and arms delayed coroutines that flip premiumFlow at the window's edges, which in turn
 * forces a rebuild.
 */
package app.settings

import app.helpers.AnalyticsTracker
import app.nutrition.PurchaseButton
import app.nutrition.PurchaseImageUrls
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.nutrition.SubscriptionsSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.widget2.ApiClient
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.rx3.asFlowable
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import settings.PrefsEditor

/**
 * Stores the purchase / subscription configuration in preferences and exposes it as
 * [SubscriptionsSettings], including the timing of the sale and the second-day deal.
 */
class PurchaseSettings(
    private val prefsEditor: PrefsEditor,
    private val feedRepository: ApiClient,
    private val prefsHelper: PrefsStore,
    private val moshi: Moshi,
    private val purchaseRepository: PurchasePreferences,
) : app.settings.SubscriptionStore {

    /**
     * Supplies the purchase stream used as the third combineLatest source in observePurchaseState;
     * it wraps the same prefsHelper that the setters write to.
     */
    private val settingsSource = AppSettingsRxSource(SharedPrefsAppSettings(prefsHelper))
    init {
        // Runs once at construction, so the subscriptions tip matches the stored configuration and
        // any pending deal-window edge is scheduled.
        showSubscriptionsScreen()
    }

    // Returns whether the subscriptions offer should be shown now. For the second-day deal it
    // also schedules an update of [premiumFlow] at the start or the end of the deal window.
    private fun updateSaleSchedule(
        sale: Boolean, secondDeal: Boolean, productsType: Int,
        widgetClosed: Boolean, alreadyShow: Long, duration: Int, startDelay: Int,
        isPremium: Boolean,
    ): Boolean {
        // A premium user, no offer configured, or a closed widget suppresses the offer outright,
        // even while a sale is on.
        if (isPremium || (!sale && !secondDeal) || widgetClosed) {
            return false
        }
        // A plain sale has no time window and wins over the second-day deal; productsType is not
        // checked on this path, unlike in isSaleNow.
        if (sale) {
            return true
        }
        // The deal needs a recorded first showing (see markPurchaseShown) and is skipped for
        // products type 1.
        if (secondDeal && alreadyShow != 0L && productsType != 1) {
            val currTime = System.currentTimeMillis()
            // Seconds are scaled to milliseconds: with alreadyShow = T, startDelay = 3600 and
            // duration = 86400, the window runs from T + 3,600,000 to T + 90,000,000 ms.
            val startDealTime = alreadyShow + (startDelay * 1000)
            val endDealTime = startDealTime + (duration * 1000)
            // The start bound is exclusive (start + 1 <= now). Inside the window, a coroutine
            // waits until the end and then emits false, so observers rebuild with the deal over.
            if (startDealTime + 1 <= currTime && currTime < endDealTime) {
                GlobalScope.launch(Dispatchers.Default) {
                    delay(endDealTime - currTime)
                    premiumFlow.emit(false)
                }
                return true
            }
            // Before the window opens, a coroutine waits for the start and emits true, yet the
            // method still returns false, so callers see no offer yet. Once the end has passed,
            // nothing is scheduled.
            if (currTime <= endDealTime && currTime < startDealTime) {
                GlobalScope.launch(Dispatchers.Default) {
                    delay(startDealTime - currTime)
                    premiumFlow.emit(true)
                }
            }
        }
        return false
    }

    // Changes when the second-day deal starts or ends, so the combined state is rebuilt
    private val premiumFlow = MutableStateFlow(false)
    /**
     * Builds one snapshot by reading every offer key fresh from prefsEditor; isPremium only feeds
     * the scheduling call, and the deal flags are recomputed from the clock on each call.
     */
    private fun buildPurchaseState(
        lang: String, s: String,
        b: Boolean, isPremium: Boolean,
    ): SubscriptionsSettings {
        val productsType = prefsEditor.getInt("sp-key-android-purchase-products-type", 0)
        val monthly = prefsEditor.getInt("sp-key-monthly_price", 0)
        val settingsButtonShow =
            prefsEditor.getBoolean("sp-key-purchase-settings-button-show", true)
        val secondDayDealDuration =
            prefsEditor.getInt("sp-key-second-day-deal-duration", 0)
        val secondDayDealStartDelay =
            prefsEditor.getInt("second-day-deal-start-delay", 0)
        val sale = prefsEditor.getBoolean("sp-key-purchase-sale", false)
        val secondDayDealOn =
            prefsEditor.getBoolean("sp-key-second-day-deal", false)
        val alreadyShowed =
            prefsEditor.getBoolean("sp-key-sale-showed", false)
        val purchaseWidgetClosed =
            prefsEditor.getBoolean("sp-key-subscriptions-widget-closed", false)
        val alreadyShowPurchase = prefsEditor.getLong("sp-key-purchase-already-show", 0)
        // Called for its side effect of arming the deal-window coroutines; the visibility it
        // returns is discarded here.
        updateSaleSchedule(
            sale, secondDayDealOn, productsType,
            purchaseWidgetClosed, alreadyShowPurchase,
            secondDayDealDuration, secondDayDealStartDelay, isPremium
        )
        // isSaleNow ignores premium status and the closed widget, so isSaleTime can be true while
        // the tip stays hidden.
        val saleNow = isSaleNow(
            sale, secondDayDealOn, productsType, alreadyShowPurchase,
            secondDayDealDuration, secondDayDealStartDelay
        )
        // The sale is flagged for showing only once: after sp-key-sale-showed is set, this stays
        // false until the flag is cleared again, for example by setSecondDayDeal.
        val showSecondDayDeal = !alreadyShowed and saleNow and secondDayDealOn

        // Titles are stored per language, one key per language code, as written by
        // setButtonTitles.
        val purchaseTitle = prefsEditor.load(
            "sp-key-purchase-settiings-button-title-" + lang, defaultPurchaseButtonTitle()
        )
        val buttonColor = prefsEditor.load(
            "sp-key-purchase-settiings-button-color", defaultPurchaseButtonColor()
        )
        val imgUrl = prefsEditor.load("sp-key-android-purchase-image-url", "")
        val imgUrlDark =
            prefsEditor.load("sp-key-android-purchase-image-url-dark", "")
        val showAfterCalcKey = "sp-key-purchase-show-after-calc"
        val imgUrlSecondDayDeal = prefsEditor.load(
            "sp-key-second-day-deal-image-url", ""
        )
        // The second-day deal image is passed on only while a sale is active; otherwise it is
        // blanked.
        val imageUrls = PurchaseImageUrls(
            lightImageUrl = imgUrl,
            darkImageUrl = imgUrlDark,
            secondDayDealUrl = if (!saleNow) "" else imgUrlSecondDayDeal,
        )
        val showAtCalcEnd =
            prefsEditor.getBoolean(showAfterCalcKey, true)
        // True while the after-calculation offer is enabled and onAfterCalcShown has not yet
        // marked it as seen.
        val needShowAtCalcEnd =
            showAtCalcEnd && !prefsEditor.getBoolean("sp-key-purchase-already-show-after-calc", false)
        val featureTypeString = "android_purchase_products_type"
        val monthPriceString = "monthly_price"
        val purchaseSettingsButtonShow = "purchase_settings_button_show"
        val purchaseSettingsButtonTitle = "purchase_settiings_button_title"
        val purchaseSettingsButtonColor = "purchase_settiings_button_color"
        val imgUrlString = "android_purchase_image_url"
        val imgUrlDarkString = "android_purchase_image_url_dark"
        // Mirrors the resolved configuration into analytics properties on every rebuild, with null
        // strings reported as empty.
        AnalyticsTracker.setProperty(featureTypeString, productsType)
        AnalyticsTracker.setProperty(monthPriceString, monthly)
        AnalyticsTracker.setProperty(purchaseSettingsButtonShow, settingsButtonShow)
        AnalyticsTracker.setProperty(purchaseSettingsButtonColor, buttonColor ?: "")
        AnalyticsTracker.setProperty(purchaseSettingsButtonTitle, purchaseTitle)
        AnalyticsTracker.setProperty("Purchase_show_after_calc", showAtCalcEnd)
        AnalyticsTracker.setProperty(imgUrlString, imageUrls.lightImageUrl ?: "")
        AnalyticsTracker.setProperty(imgUrlDarkString, imageUrls.darkImageUrl ?: "")
        // monthlyPrice is true only for the stored value 1; any other number, including the
        // default 0, gives false.
        return SubscriptionsSettings(
            needShowAfterCalc = needShowAtCalcEnd,
            isSaleTime = saleNow,
            productsType = productsType,
            monthlyPrice = monthly == 1,
            imageUrls = imageUrls,
            needShowButton = settingsButtonShow,
            purchaseButton = PurchaseButton(buttonColor, purchaseTitle),
            purchaseSale = sale,
            subscriptionsWidgetClosed = purchaseWidgetClosed,
            secondDayDealDuration = secondDayDealDuration,
            secondDayDealStartDelay = secondDayDealStartDelay,
            needShowSale = showSecondDayDeal,
        )
    }

    /**
     * Uses the same window arithmetic as updateSaleSchedule but schedules nothing, and products
     * type 1 disables even a plain sale here.
     */
    private fun isSaleNow(
        sale: Boolean, secondDayDeal: Boolean, productsType: Int,
        alreadyShowPurchase: Long, duration: Int, startDelay: Int,
    ): Boolean {
        if ((!sale && !secondDayDeal) || productsType == 1) {
            return false
        }
        if (sale) {
            return true
        }
        if (secondDayDeal && alreadyShowPurchase != 0L) {
            val currTime = System.currentTimeMillis()
            val startDealTime = alreadyShowPurchase + (startDelay * 1000)
            val endDealTime = startDealTime + (duration * 1000)
            return startDealTime + 1 <= currTime && currTime < endDealTime
        }
        return false
    }

    override fun setSecondDayDealStartDelay(value: Int) {
        prefsHelper.putInt2("second-day-deal-start-delay", value)
    }

    override fun setProductsType(value: Int) {
        prefsHelper.putInt2("sp-key-android-purchase-products-type", value)
    }

    override fun setSecondDayDealImageUrl(value: String?) {
        // Null URLs are stored as empty strings, which buildPurchaseState reads back unchanged.
        prefsHelper.putString2(
            "sp-key-second-day-deal-image-url",
            value ?: ""
        )
    }

    override fun setMonthlyPrice(value: Int) {
        prefsHelper.putInt2("sp-key-monthly_price", value)
    }

    override fun setSecondDayDealDuration(value: Int) {
        prefsHelper.putInt2("sp-key-second-day-deal-duration", value)
    }

    override fun setButtonColor(value: String?) {
        // A null color falls back to the default tint rather than to an empty string.
        prefsHelper.putString2(
            "sp-key-purchase-settiings-button-color",
            value ?: defaultPurchaseButtonColor()
        )
    }

    override fun observePurchaseState(lang: String): Flowable<SubscriptionsSettings> {
        // Every key read by buildPurchaseState must be listed here, or changes to it will not
        // trigger a rebuild. Only the title key for the requested language is watched.
        val keys = prefsHelper.observeKeys(
            "sp-key-android-purchase-products-type",
            "sp-key-monthly_price",
            "sp-key-purchase-show-after-calc",
            "sp-key-purchase-already-show-after-calc",
            "sp-key-android-purchase-image-url",
            "sp-key-android-purchase-image-url-dark",
            "sp-key-purchase-settiings-button-title-" + lang,
            "sp-key-purchase-settings-button-show",
            "sp-key-purchase-settiings-button-color",
            "sp-key-purchase-sale",
            "sp-key-second-day-deal",
            "sp-key-second-day-deal-image-url",
            "sp-key-second-day-deal-duration",
            "second-day-deal-start-delay",
            "sp-key-subscriptions-widget-closed",
            "sp-key-purchase-already-show",
            "sp-key-sale-showed",
        )
        // combineLatest emits only after each source has produced a value. premiumFlow, as a
        // StateFlow, delivers its current value at once, so the first snapshot follows the first
        // key and purchase emissions.
        return Flowable.combineLatest(
            keys.asFlowable(),
            premiumFlow.asStateFlow().asFlowable(),
            settingsSource.observePurchaseSku(),
            { s: String, b: Boolean, isPremium: Boolean -> buildPurchaseState(lang, s, b, isPremium) },
        )
    }

    override fun setButtonTitles(value: String?) {
        if (value == null) return
        // Expects a JSON object from language code to title, for example {"en":"Go pro"}, which is
        // stored under the title key suffixed with en. A JSON null yields an empty map and writes
        // nothing, while malformed JSON makes Moshi throw.
        val adapter = moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        )
        adapter.fromJson(value).orEmpty().forEach {
            prefsHelper.putString2(
                "sp-key-purchase-settiings-button-title-" + it.key,
                it.value
            )
        }
    }

    override fun markPurchaseShown() {
        val alreadyShow = prefsEditor.getLong("sp-key-purchase-already-show", 0)
        // Only the first showing is recorded, because it anchors the second-day deal window; later
        // calls leave it unchanged.
        if (alreadyShow == 0L) {
            prefsHelper.putLong2(
                "sp-key-purchase-already-show", System.currentTimeMillis()
            )
        }
    }

    override fun onAfterCalcShown() {
        prefsHelper.putBoolean2(
            "sp-key-purchase-already-show-after-calc",
            true
        )
        val sale = prefsEditor.getBoolean("sp-key-purchase-sale", false)
        val secondDayDeal = prefsEditor.getBoolean("sp-key-second-day-deal", false)
        // For a plain sale without the second-day deal, seeing the after-calculation screen counts
        // as having seen the sale, and setSaleShowed then re-evaluates the tip.
        if (!secondDayDeal and sale)
            setSaleShowed(true)
    }

    override fun showSubscriptionsScreen() {
        val sale = prefsEditor.getBoolean("sp-key-purchase-sale", false)
        val secondDayDeal = prefsEditor.getBoolean("sp-key-second-day-deal", false)
        val productsType = prefsEditor.getInt("sp-key-android-purchase-products-type", 0)
        val widgetClosed = prefsEditor.getBoolean("sp-key-subscriptions-widget-closed", false)
        val alreadyShow = prefsEditor.getLong("sp-key-purchase-already-show", 0)
        val duration = prefsEditor.getInt("sp-key-second-day-deal-duration", 0)
        val startDelay = prefsEditor.getInt("second-day-deal-start-delay", 0)
        val isPremium = purchaseRepository.hasPurchase()
        // Shows the subscriptions tip when an offer is visible now and dismisses it otherwise; the
        // same call arms any deal-window coroutine.
        if (updateSaleSchedule(
                sale, secondDayDeal, productsType,
                widgetClosed, alreadyShow, duration, startDelay, isPremium
            )
        )
            feedRepository.showTip(RepresentationKey.Tip(SettingsSection.SUBSCRIPTIONS))
        else
        feedRepository.dismissTip(RepresentationKey.Tip(SettingsSection.SUBSCRIPTIONS))
    }

    override fun setImageUrl(value: String?) {
        val imgUrlString = "sp-key-android-purchase-image-url"
        prefsHelper.putString2(imgUrlString, value ?: "")
    }

    override fun closeSubscriptionsWidget() {
        prefsHelper.putBoolean2("sp-key-subscriptions-widget-closed", true)
    }

    override fun setImageUrlDark(value: String?) {
        val imgUrlDarkString = "sp-key-android-purchase-image-url-dark"
        prefsHelper.putString2(imgUrlDarkString, value ?: "")
    }

    override fun setSaleShowed(value: Boolean) {
        prefsHelper.putBoolean2("sp-key-sale-showed", value)
        // Setting the flag re-evaluates the tip; clearing it does not.
        if (value)
            showSubscriptionsScreen()
    }

    override fun setSecondDayDeal(value: Boolean) {
        val secondDayDeal = prefsEditor.getBoolean("sp-key-second-day-deal", false)
        // Only on the off-to-on transition, and before the flag itself is stored: reopen the
        // widget, clear the first-showing anchor so the window restarts from the next
        // markPurchaseShown, and clear sale-showed.
        if (!secondDayDeal and value) {
            prefsHelper.putBoolean2("sp-key-subscriptions-widget-closed", false)
            prefsHelper.putLong2("sp-key-purchase-already-show", 0)
            setSaleShowed(false)
        }
        prefsHelper.putBoolean2("sp-key-second-day-deal", value)
    }

    override fun setSale(value: Boolean) {
        val sale = prefsEditor.getBoolean("sp-key-purchase-sale", false)
        // Turning a sale on reopens a widget the user closed earlier; turning it off leaves that
        // flag alone.
        if (!sale and value) {
            prefsHelper.putBoolean2("sp-key-subscriptions-widget-closed", false)
        }
        prefsHelper.putBoolean2("sp-key-purchase-sale", value)
    }

    override fun setShowAfterCalc(value: Boolean) {
        val purchases = "sp-key-purchase-show-after-calc"
        prefsHelper.putBoolean2(purchases, value)
    }

    override fun setSettingsButtonShow(value: Boolean) {
        prefsHelper.putBoolean2("sp-key-purchase-settings-button-show", value)
    }

    /** No title stored for the language: the drawer row shows its own "Become pro" text. */
    private fun defaultPurchaseButtonTitle(): String = ""

    /** The app's green ([AppConstants.getColorCode]), as the drawer row's default tint. */
    private fun defaultPurchaseButtonColor(): String = "#" + AppConstants.getColorCode()
}
