/*
 * Sends events, revenue and user properties to both Amplitude and AppsFlyer, and counts per food
 * session how the user found food. init must run before any tracking call, since the clients and
 * context are lateinit and every send uses them. reset starts a session, updateCounter moves the
 * counters as queries are added or removed, and takeUsedFeatures or trackSearchCancel ends it.
 * trackPurchase reports only after setSubscription has stored a subscription, and then uses it up.
 */
package app.helpers

import android.app.Application
import android.content.Context
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import app.diet.CategoryNode
import app.diet.Subscription
import app.nutrition.Query
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import com.amplitude.api.Revenue
import org.json.JSONObject
import timber.log.Timber

object AnalyticsTracker {
    // Used for failed searches
    private var fastActive = 0 //if successful -> 0
    private var fastCount = 0 // num failed searches

    // Used for considered search
    private var searchCount = 0
    /**
     * takeUsedFeatures reports a source whenever its counter is above zero, so an increment that a
     * later decrement undoes leaves that source unreported.
     */
    private var historyCount = 0
    private var barcodeCount = 0
    private var favoriteCount = 0
    private var quickFoodCount = 0
    private var recipeCount = 0

    /**
     * Holds from reset until takeUsedFeatures or trackSearchCancel, and trackSearchCancel sends
     * its event only while it is true.
     */
    private var foodSessionActive = false

    private lateinit var amplitude: AmplitudeClient
    private lateinit var appsFlyer: AppsFlyerLib
    private lateinit var context: Context

    fun init(app: Application) {
        amplitude =
            Amplitude.getInstance().initialize(app, "YOUR_AMPLITUDE_API_KEY")
                .setLogLevel(2).trackSessionEvents(true).enableForegroundTracking(app)
        // Events go to the server named by the setting, when given (the local one in tests and runs).
        (System.getProperty(AMPLITUDE_URL_PROPERTY) ?: System.getProperty(SERVER_URL_PROPERTY))
            ?.let { amplitude.setServerUrl(it) }
        appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init("YOUR_APPSFLYER_DEV_KEY", null, app)
        appsFlyer.start(app)
        appsFlyer.setDebugLog(false)
        context = app.applicationContext
    }

    /** The setting that names the server Amplitude's events go to instead of the real service. */
    const val AMPLITUDE_URL_PROPERTY = "keto.amplitude.url"
    private const val SERVER_URL_PROPERTY = "keto.server.url"

    private var subscription: Subscription? = null

    fun setSubscription(sub: Subscription) {
        subscription = sub
    }

    fun trackPurchase(originalJson: String, signature: String, sku: String) {
        // Without a stored subscription the purchase is dropped quietly and neither service hears
        // of it.
        val sub = subscription ?: return
        // The receipt JSON plus the currency becomes the revenue event's properties; malformed
        // JSON throws JSONException here, before anything is logged.
        val receiptJson = JSONObject(originalJson)
        receiptJson.put("currency", sub.priceCurrencyCode)
        amplitude.logRevenueV2(
            Revenue().setProductId(sku).setPrice(sub.price.toDouble())
                .setReceipt(sku, signature).setEventProperties(receiptJson)
        )
        val eventValue = HashMap<String, Any>()
        eventValue[AFInAppEventParameterName.REVENUE] = sub.price.toDouble()
        eventValue[AFInAppEventParameterName.CONTENT_TYPE] = sku
        eventValue[AFInAppEventParameterName.CONTENT_ID] = sub.subscriptionId
        eventValue[AFInAppEventParameterName.CURRENCY] = sub.priceCurrencyCode

        appsFlyer.logEvent(context, AFInAppEventType.PURCHASE, eventValue)
        // The next purchase needs a fresh setSubscription call.
        subscription = null
    }

    /**
     * Starts a new food session; quickFoodCount and recipeCount are not cleared here.
     */
    fun reset() {
        foodSessionActive = true
        fastCount = 0
        fastActive = 0
        searchCount = 0
        historyCount = 0
        barcodeCount = 0
        favoriteCount = 0
    }

    fun markFastActive() {
        // A second mark while the previous attempt is still pending counts that previous attempt
        // as failed.
        if (fastActive > 0) {
            fastCount++
        }
        fastActive = 1
    }

    fun takeUsedFeatures(): MutableList<String> {
        return ArrayList<String>().apply {
            if (historyCount > 0) add("History")
            if (barcodeCount > 0) add("Barcode")
            if (searchCount > 0) add("Search")
            if (favoriteCount > 0) add("Favorite")
            if (quickFoodCount > 0) add("Melvano")
            if (recipeCount > 0) add("Recipe")
            // Building the list ends the session but leaves every counter as it is.
            foodSessionActive = false
        }
    }

    fun trackSearchCancel() {
        if (foodSessionActive) {
            trackEvent("Food_Cancel", Pair("FailedAttempts", getFastCount()))
            incrementProperty("FoodSearchFails", getFastCount())
        }
        foodSessionActive = false
    }

    fun getFastCount(): Int {
        // The pending attempt also counts as failed. Two marks with no WebSearch in between give
        // fastCount 1 plus 1, so 2, and a later WebSearch increment drops the result to 1.
        return fastCount + (if (fastActive > 0) 1 else 0)
    }

    private fun sendEvent(eventKey: String, props: JSONObject? = null, map: Map<String, Any?>? = null) {
        amplitude.logEvent(eventKey, props)
        appsFlyer.logEvent(context, eventKey, map)
    }

    fun trackCategorySelect(
        showType: Boolean,
        all: List<CategoryNode?>,
        category: CategoryNode
    ) {
        if (category is CategoryNode.Root && showType) {
            // The node's position in all, found by equals, picks the label: 0 to 2 get their own
            // names, and any other index, including -1 for a missing node, gives Shops.
            val catIndex = all.indexOf(category)
            trackEvent(
                "Food_CategoriesType_Select", Pair(
                    "Type", when (catIndex) {
                        0 -> "Products"
                        1 -> "Restaurants"
                        2 -> "Brands"
                        else -> "Shops"
                    }
                )
            )
        } else {
            trackSimpleEvent("Food_CategoriesSubtype_Select")
        }
    }

    fun updateCounter(query: Query?, increment: Boolean) {
        val delta = if (increment) 1 else -1
        when (query) {
            is Query.WebSearch -> {
                searchCount += delta
                // A WebSearch increment lowers the pending mark from 1 to 0, so getFastCount
                // treats the attempt as a success, and a decrement raises it again.
                fastActive += -delta
            }
            is Query.History -> {
                historyCount += delta
            }
            // Empty is the barcode source: it is tracked as "barcode" (FoodTrackSource.Empty).
            Query.Empty -> {
                barcodeCount += delta
            }
            is Query.Favorites -> {
                favoriteCount += delta
            }
            else -> {
                recipeCount += delta
            }
        }
    }

    fun trackSimpleEvent(eventKey: String) {
        sendEvent(eventKey)
    }

    fun trackEvent(eventKey: String, vararg pairs: Pair<String, Any>) {
        // Enum values are sent as their name, and when keys repeat, mapOf keeps the last pair.
        val mapped = mapOf(*pairs).mapValues { (_, value) -> if (value is Enum<*>) value.name else value }
        // One map feeds both Amplitude's JSON properties and AppsFlyer's event values.
        sendEvent(eventKey, JSONObject(mapped), mapped)
    }

    fun decrementProperty(propertiesName: String, amount: Int = 1) {
        // Adds the negated amount, so an amount of 2 adds -2 to the property.
        amplitude.identify(Identify().add(propertiesName, -amount))
    }

    fun clearTracking() {
    }

    fun setProperty(propertiesName: String, value: Any) {
        val eventProperties = Identify()
        when (value) {
            is String -> eventProperties.set(propertiesName, value)
            is Boolean -> eventProperties.set(propertiesName, value)
            is Int -> eventProperties.set(propertiesName, value)
            is Double -> eventProperties.set(propertiesName, value)
            is Float -> eventProperties.set(propertiesName, value)
            else -> Timber.e("Unknown property type")
        }
        // The identify is sent even for an unsupported type, and then it carries no operation.
        amplitude.identify(eventProperties)
    }

    fun incrementProperty(propertiesName: String, amount: Int = 1) {
        amplitude.identify(Identify().add(propertiesName, amount))
    }
}
