/*
 * Declares the suspending Retrofit calls of the food, recipe and tip backend. Each call suspends
 * until its response arrives and returns the parsed body, and the calls declared with no return
 * type discard it. Because the return types are bodies and not Response wrappers, Retrofit throws
 * on a non-2xx status, so callers must catch that failure. Paging differs between calls: food
 * search uses offset and limit, while recipe search uses a page number.
 */
package app.remote

import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe.ReportRequest
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.FoodResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.FoodSearchResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.SuggestionsResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TipPageResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TipPollResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TipsResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TokenStatusResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipeDefaultResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipePublishStateResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipeResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipeTagsResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipesSearchResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The food, recipe and tip backend (base path apiplatform5/). Flags go over the wire as 0 or 1.
 */
interface KetoApi {
    /**
     * Uses the same path as getSuggestions but sends no lang parameter.
     */
    @GET("foods/suggestions")
    suspend fun searchSuggestionsByName(@Query("query") query: String): SuggestionsResponse

    @GET("foods/suggestions")
    suspend fun getSuggestions(@Query("query") query: String, @Query("lang") language: String): SuggestionsResponse

    /**
     * offset and limit count items, so the next page starts at offset plus limit, for example
     * offset 40 with limit 20 for the third page.
     */
    @GET("foods/search")
    suspend fun searchFoods(
        @Query("query") query: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("lang") language: String,
    ): FoodSearchResponse

    /**
     * One barcode can match several foods, so the call returns a list.
     */
    @GET("foods/barcode")
    suspend fun getFoodsByBarcode(@Query("code") barcode: String, @Query("lang") language: String): List<FoodResponse>

    @GET("token/status")
    suspend fun getTokenStatus(): TokenStatusResponse

    @GET("recipes/shared")
    suspend fun getSharedRecipe(@Query("id") id: String): RecipeResponse

    /**
     * like is the 0 or 1 flag, so a caller turns its Boolean into an Int before the call.
     */
    @POST("recipes/like")
    suspend fun setRecipeLike(@Query("recipe_id") recipeId: Long, @Query("like") like: Int)

    /**
     * Retrofit sends a List query as one ids parameter for each element, for example ids=1&ids=2,
     * and an empty list sends no ids parameter.
     */
    @GET("recipes/publish-states")
    suspend fun getRecipePublishStates(
        @Query("ids") ids: List<Long>,
        @Query("lang") languageCode: String,
    ): List<RecipePublishStateResponse>

    @GET("recipes/tags")
    suspend fun getRecipeTags(@Query("lang") languageCode: String): RecipeTagsResponse

    /**
     * canShowAll is a 0 or 1 flag, and tags goes as a single string that the caller has already
     * joined.
     */
    @GET("recipes/search")
    suspend fun getRecipesSearch(
        @Query("lang") languageCode: String,
        @Query("query") query: String,
        @Query("all") canShowAll: Int,
        @Query("order") order: String,
        @Query("tags") tags: String,
        @Query("page") page: Int,
    ): RecipesSearchResponse

    @GET("recipes/default")
    suspend fun getRecipesDefault(
        @Query("lang") languageCode: String,
        // The list version the app already holds (0: none; its callers name it page); the server
        // answers up to date for it.
        @Query("version") page: Int,
        @Query("all") canShowAll: Int,
    ): RecipeDefaultResponse

    /**
     * The report goes as the request body, unlike the like calls, which send only query
     * parameters.
     */
    @POST("recipes/report")
    suspend fun reportRecipe(@Body request: ReportRequest)

    /**
     * all is the same 0 or 1 flag that the recipe calls send.
     */
    @GET("tips")
    suspend fun getTips(@Query("lang") code: String, @Query("all") all: Int): List<TipsResponse>

    /**
     * Like and dislike are separate POSTs that each take only the tip id.
     */
    @POST("tips/like")
    suspend fun setLikeTips(@Query("tip_id") id: Long)

    @POST("tips/dislike")
    suspend fun setDisLikeTips(@Query("tip_id") id: Long)

    @GET("tips/pages")
    suspend fun getTipPages(@Query("tip_id") tipId: Long): List<TipPageResponse>

    /**
     * The Kotlin parameter answerIndex is sent under the name answer_id.
     */
    @POST("tips/poll")
    suspend fun postTipPoll(@Query("tip_id") tipId: Long, @Query("answer_id") answerIndex: Int): TipPollResponse
}
