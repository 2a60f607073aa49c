package app.usecase

import app.data.repository.TrackingRepository
import app.di.AppModule
import app.nutrition.DiarySource
import app.nutrition.EatableFullId
import app.nutrition.Food
import app.nutrition.FoodKey
import app.nutrition.MealType
import app.nutrition.Query
import app.nutrition.RegionItem
import app.nutrition.Serving
import app.nutrition.ServingNutrients
import app.remote.EatenFoodApi
import app.remote.RegionHostInterceptor
import app.repository.TrackerRepository
import keto.server.KetoServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class TrackConsumedRemoteUseCaseTest {
    private val server = KetoServer.ensureStarted()

    /** How many eaten foods the server holds (an empty post stores nothing and answers the count). */
    private fun storedOnServer(): Int =
        OkHttpClient().newCall(
            Request.Builder().url(server.baseUrl() + "apiplatform6/eaten")
                .post("""{"consumables":[],"to_breakdown":"lunch"}""".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute().use { Regex("\"stored\"\\s*:\\s*(\\d+)").find(it.body!!.string())!!.groupValues[1].toInt() }

    @Test
    fun aRemoteFoodIsPostedToTheServerAndHeldThere() = runBlocking {
        // The API is built on the app's base URL; the host interceptor sends it to the local server.
        val api = Retrofit.Builder()
            .baseUrl("https://backend.nutrition-service.example/apiplatform6/")
            .client(OkHttpClient.Builder().addInterceptor(RegionHostInterceptor(false)).build())
            .addConverterFactory(MoshiConverterFactory.create(AppModule().provideMoshi()))
            .build().create(EatenFoodApi::class.java)
        val useCase = TrackConsumedRemoteUseCase(
            TrackingRepository.TrackingRepositoryImpl(TrackerRepository.TrackerRepositoryImpl(api))
        )
        val region = RegionItem.Country("US")
        val nutrients = ServingNutrients(120f, 7f, 1f, 10f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val serving = Serving(31, 31, null, 28f, "g", 1f, "1 slice", "slice", nutrients)
        val cheese = Food(
            DiarySource.FoodSource(FoodKey.Remote(1001, region)), "Cheddar Cheese", listOf(serving),
            false, false, null, EatableFullId(null, null, 1001, region), null, null, "Generic", null, null,
        )
        val before = storedOnServer()

        val result = useCase.execute(
            TrackedNutritionData(listOf(Query.WebSearch("chees") to EntryUsage(cheese, 1f, serving)), MealType.LUNCH)
        )

        assertTrue(result.isSuccess)
        assertEquals(before + 1, storedOnServer())
    }
}
