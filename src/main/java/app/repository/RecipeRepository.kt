/*
 * Adapts the recipe endpoints of KetoApi: shared recipes, likes, publish state, tags, search, the
 * default listing and reports. Responses are converted to app DTOs here. Boolean flags are sent to
 * the API as 1 or 0. Search and the default listing receive a set of excluded ids that is applied
 * locally after the request, never sent to the server.
 */
package app.repository

import android.content.ContentResolver
import app.model.LanguageCode.LanguageCodeValue
import app.model.NameOrder
import app.model.RecipeDefaultDto
import app.model.RecipeDto
import app.model.RemoteOption
import app.model.RecipePublishStateDto
import app.model.ReviewStatus
import app.model.UnpersistedRecipeLikeDto
import app.recipe.mapping.RecipeDefaultMapper
import app.remote.KetoApi
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe.ReportRequest
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipeResponse

interface RecipeRepository {
    suspend fun fetchRecipe(id: String): Pair<RecipeDto, UnpersistedRecipeLikeDto>?
    suspend fun setFavorite(recipeId: Long, isFavorite: Boolean)
    suspend fun fetchPublishState(recipeId: Long, languageCode: String): RecipePublishStateDto
    suspend fun fetchTags(language: LanguageCodeValue): List<RemoteOption.Remote>
    suspend fun searchRecipes(
        query: String,
        tagIds: List<Long>,
        language: LanguageCodeValue,
        includeHidden: Boolean,
        order: NameOrder,
        page: Int,
        excludedIds: Set<Long>,
    ): Pair<List<RecipeDto>, Map<Long, Int>>

    suspend fun fetchRecipeDetails(
        language: LanguageCodeValue,
        page: Int,
        includeHidden: Boolean,
        excludedIds: Set<Long>,
    ): RecipeDefaultDto

    suspend fun reportRecipe(id: Long, reasonId: Int, reason: String, text: String?, hideForMe: Boolean)

    class RecipeRepositoryImpl(
        private val api: KetoApi,
        private val contentResolver: ContentResolver,
    ) : RecipeRepository {


        // The shared recipe is converted with a default LanguageCodeValue and sumServing. A null
        // conversion makes the whole result null. Otherwise the like info takes the remote id and
        // likeCount from the response, and isLiked always starts false.
        override suspend fun fetchRecipe(id: String): Pair<RecipeDto, UnpersistedRecipeLikeDto>? {
            val response = api.getSharedRecipe(id)
            val dto = response.toRecipeDto(LanguageCodeValue(), RecipeResponse.Companion::sumServing)
            return if (dto != null) dto to UnpersistedRecipeLikeDto(
                recipeRemoteId = response.recipeId,
                regionCodeDto = LanguageCodeValue(),
                isLiked = false,
                likeCount = response.likeCount,
            ) else null
        }

        override suspend fun setFavorite(recipeId: Long, isFavorite: Boolean) {
            // true is sent as 1 and false as 0.
            api.setRecipeLike(recipeId, if (isFavorite) 1 else 0)
        }

        override suspend fun fetchPublishState(
            recipeId: Long,
            languageCode: String,
        ): RecipePublishStateDto {
            // Only one id is requested, so the first entry is taken as its state. An empty result
            // list makes result[0] throw.
            val result = api.getRecipePublishStates(listOf(recipeId), languageCode)
            val state = result[0]

            // State codes: 1 on review, 2 published, 3 rejected
            return when (state.resState) {
                1 ->
                    RecipePublishStateDto(ReviewStatus.ON_REVIEW)

                2 ->
                    RecipePublishStateDto(ReviewStatus.PUBLISHED)

                // Only a rejection carries the server's text as the reason. Any code other than 1,
                // 2 or 3, such as 0, maps to ERROR.
                3 ->
                    RecipePublishStateDto(
                        recipePublishStateLabel = ReviewStatus.REJECTED,
                        reason = state.resStateText,
                    )

                else ->
                    RecipePublishStateDto(ReviewStatus.ERROR)
            }
        }

        override suspend fun fetchTags(language: LanguageCodeValue): List<RemoteOption.Remote> =
            api.getRecipeTags(
                languageCode = language.code,
            ).tags
                .map {
                    it.toDomainTag()
                }

        override suspend fun searchRecipes(
            query: String,
            tagIds: List<Long>,
            language: LanguageCodeValue,
            includeHidden: Boolean,
            order: NameOrder,
            page: Int,
            excludedIds: Set<Long>,
        ): Pair<List<RecipeDto>, Map<Long, Int>> {

            // The order is sent as the enum constant's name, and tag ids are joined with commas,
            // so [3, 7] becomes "3,7".
            val response = api.getRecipesSearch(
                languageCode = language.code,
                query = query,
                canShowAll = if (includeHidden) 1 else 0,
                order = order.name,
                tags = tagIds.joinToString(","),
                page = page,
            )

            // Exclusion happens after the page is fetched, so a page can hold fewer recipes than
            // the server returned.
            val filtered = response.recipes.filterNot { it.recipeId in excludedIds }

            // The recipe list drops responses whose conversion yields null. The like-count map is
            // still built from every non-excluded response, so it can hold ids with no matching
            // RecipeDto. With duplicate ids, associate keeps the last likeCount.
            return filtered.mapNotNull {
                it.toRecipeDto(language,RecipeResponse.Companion::sumServing)
            } to filtered.associate {
                it.recipeId to it.likeCount
            }
        }

        override suspend fun fetchRecipeDetails(
            language: LanguageCodeValue,
            page: Int,
            includeHidden: Boolean,
            excludedIds: Set<Long>,
        ): RecipeDefaultDto = api
            .getRecipesDefault(
                languageCode = language.code,
                page = page,
                canShowAll = if (includeHidden) 1 else 0,
            )
            .let {
                // Excluded ids are converted to strings for the mapper's blacklist, so {12, 40}
                // becomes {"12", "40"}.
                RecipeDefaultMapper.mapRecipeDefault(
                    response = it,
                    regionCodeDto = language,
                    blacklist = excludedIds.map(Long::toString).toSet(),
                )
            }

        override suspend fun reportRecipe(
            id: Long,
            reasonId: Int,
            reason: String,
            text: String?,
            hideForMe: Boolean,
        ) {
            // Every argument is passed through unchanged. hideForMe becomes dontShowForMe, and
            // text may be null.
            api.reportRecipe(
                ReportRequest(
                    resId = id,
                    reasonId = reasonId,
                    reasonValue = reason,
                    reasonText = text,
                    dontShowForMe = hideForMe,
                ),
            )
        }
    }
}
