package keto.droid.zenrovel.com.ketodiettracker.stubs

import com.squareup.moshi.Moshi
import keto.server.KetoServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The backend stand-in answers the app's calls (the paths, queries and JSON of the app's
 * KetoApi/EatenFoodApi DTOs) from what it holds and stores what is posted.
 */
class KetoServerTest {
    private val server = KetoServer.ensureStarted()
    private val http = OkHttpClient()
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    /**
     * Posts the body as JSON when one is given and sends a GET otherwise. It returns the status
     * code and the parsed body and closes the response through use; the !! expects every answer to
     * have a body.
     */
    private fun call(path: String, body: String? = null): Pair<Int, Any?> {
        val request = Request.Builder().url(server.baseUrl() + path)
        if (body != null) request.post(body.toRequestBody("application/json".toMediaType()))
        http.newCall(request.build()).execute().use { return it.code to json.fromJson(it.body!!.string()) }
    }

    /**
     * Casts the parsed body to a JSON object; answers that are arrays go through call instead.
     */
    @Suppress("UNCHECKED_CAST")
    private fun obj(path: String, body: String? = null) = call(path, body).second as Map<String, Any?>

    @Test
    fun searchesFoodsByWordAndBarcode() {
        val page = obj("apiplatform5/foods/search?query=chees&offset=0&limit=2&lang=en")
        // Moshi reads untyped JSON numbers as Double, hence 3.0. With limit=2 only two names come
        // back, while the total counts all three matches.
        assertEquals(3.0, page["total_results"])
        val names = (page["foods"] as List<Map<String, Any?>>).map { it["food_name"] }
        assertEquals(listOf("Cream Cheese", "Cheddar Cheese"), names)
        // A UPC-A code finds the food filed under its EAN-13 form.
        val byCode = call("apiplatform5/foods/barcode?code=689544083009&lang=en").second as List<Map<String, Any?>>
        assertEquals(listOf("Greek Yogurt Full Fat"), byCode.map { it["food_name"] })
    }

    @Test
    fun storesPublishedRecipesLikesAndEatenFood() {
        val recipe = """{"recipe_name":"Egg Muffins","cooking_time_min":20,"carbohydrate":1,"consent":true,
            "ingredients":[{"quantity":3,"food_name":"Egg","serving":[],"food_id":2,"serving_id":0,
            "food_type":"Generic","brand_name":""}],"calories":216,"fat":14,"fcm_token":"","fiber":0,
            "img_array":[],"internal_food_id":9,"portion":3,"sugar_alcohols":0,"protein":19,
            "user_search_region":"en","steps":[{"order":1,"text":"Bake"}],
            "author":{"name":"Ann","type":2},"description":"Baked eggs"}"""
        // RES_ID arrives as a Double and is turned into the Long id used by the calls that follow.
        val id = (obj("apiplatform5/recipes/publish", recipe)["RES_ID"] as Double).toLong()
        val state = call("apiplatform5/recipes/publish-states?ids=$id&lang=en").second as List<Map<String, Any?>>
        // A freshly published recipe reports res_state 1 in the publish-states answer.
        assertEquals(1.0, state.single()["res_state"])
        assertEquals("Egg Muffins", obj("apiplatform5/recipes/shared?id=$id")["recipe_name"])
        // On review, so no search lists it yet.
        val found = obj("apiplatform5/recipes/search?lang=en&query=muffins&all=1&order=AZ&tags=&page=0")
        assertTrue((found["recipes"] as List<*>).isEmpty())

        val likes = (obj("apiplatform5/recipes/shared?id=501")["like_count"] as Double)
        // The empty body makes the like call a POST, and the count it answers must be one above
        // the count read just before.
        assertEquals(likes + 1, obj("apiplatform5/recipes/like?recipe_id=501&like=1", "")["like_count"])

        val eaten = """{"consumables":[{"consumed_id":7,"serving_id":1003,"region":"en",
            "track":{"type":"search","search_string":"egg"}}],"to_breakdown":"breakfast"}"""
        val first = obj("apiplatform6/eaten", eaten)["stored"] as Double
        // Posting the same eaten entry twice raises stored by one each time, so the server keeps
        // the duplicate rather than merging it.
        assertEquals(first + 1, obj("apiplatform6/eaten", eaten)["stored"])
    }

    @Test
    fun refusesARecipeWithoutConsent() {
        val (status, answer) = call("apiplatform5/recipes/publish", """{"recipe_name":"X","consent":false}""")
        // The refusal is a 400 status with the reason under error in a JSON object.
        assertEquals(400, status)
        assertEquals("The author has not agreed to publishing", (answer as Map<*, *>)["error"])
    }
}
