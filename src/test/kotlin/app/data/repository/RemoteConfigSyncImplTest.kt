/*
 * Runs the remote config sync once against a fixed config and checks what it hands to each
 * settings store. Every store is a dynamic proxy that records the first argument of each call
 * under the method's name. The test then reads the stored values from that shared map. The integer
 * flags show the conversion the sync applies: purchaseSale 1 becomes true, while secondDayDeal 0
 * and reviewsAskOnlyPro 2 both become false.
 */
package app.data.repository

import app.async.PendingResult
import app.config.FirebaseConfigSource
import app.config.KetoFirebaseConfig
import app.settings.RegionRepository
import app.settings.ReviewPrompt
import app.settings.SettingsSharedSource
import app.settings.SubscriptionStore
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class RemoteConfigSyncImplTest {
    /**
     * Shared by all four proxies and keyed by method name alone. A method called twice keeps only
     * its last argument, and a call with no arguments stores null.
     */
    private val calls = mutableMapOf<String, Any?>()

    /**
     * Every call on the proxy returns null and only records its first argument. The stores
     * therefore need no implementation.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls[method.name] = args?.firstOrNull()
            null
        } as T

    @Test
    fun executeStoresEachValueAndOnlyOneCountsAsTrue() = runBlocking {
        val remote = KetoFirebaseConfig(
            reviewsEnable = true, blockFoodPositions = true, reviewsAskOnlyPro = 2, reviewsFoodStep = 4,
            purchaseProductsType = 3, monthlyPrice = 999, purchaseImageUrl = "light", purchaseImageUrlDark = "dark",
            purchaseShowAfterCalc = true, purchaseSettingsButtonShow = true, purchaseSettingsButtonColor = "#f00",
            purchaseSettingsButtonTitle = "Pro", freeMealsCount = 5, purchaseSale = 1, secondDayDeal = 0,
            secondDayDealImageUrl = "deal", secondDayDealDuration = 24, secondDayDealStartDelay = 2, regions = "[\"US\"]",
        )
        // Only fetchConfig is expected to be used; getConfig throws if the sync ever calls it.
        val source = object : FirebaseConfigSource {
            override val config: BehaviorSubject<KetoFirebaseConfig> = BehaviorSubject.create()
            override suspend fun fetchConfig() = remote
            override fun getConfig(): PendingResult = throw UnsupportedOperationException()
        }
        RemoteConfigSyncImpl(source, recorder<SettingsSharedSource>(), recorder<SubscriptionStore>(),
            recorder<ReviewPrompt>(), recorder<RegionRepository>()).execute()

        // purchaseSale of 1 is the one integer flag in the config that comes out as true.
        assertEquals(true, calls["setSale"])
        assertEquals(false, calls["setSecondDayDeal"])
        // reviewsAskOnlyPro is 2, which is not 1, so it is recorded as false.
        assertEquals(false, calls["setAskOnlyPro"])
        assertEquals(true, calls["setSettingsButtonShow"])
        assertEquals(3, calls["setProductsType"])
        assertEquals("Pro", calls["setButtonTitles"])
        assertEquals(4, calls["setStep"])
        assertEquals(5, calls["setTrialMealsCount"])
        assertEquals(true, calls["setFreeTrialBlockFoodPositions"])
        assertEquals("[\"US\"]", calls["setCountriesList"])
    }
}
