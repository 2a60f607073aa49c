/*
 * Wraps the remote food API behind a suspend interface whose single implementation forwards every
 * call to the injected KetoApi and holds no other state. Suggestion lookups choose between two
 * endpoints depending on whether a language is supplied. The paged search and the barcode lookup
 * both drop foods whose serving list is empty. The paged search also converts each remaining item
 * to a domain food stamped with the requested region.
 */
package app.repository

import app.model.FoodDto
import app.model.FoodResponseDto
import app.model.LanguageCode.LanguageCodeValue
import app.remote.KetoApi
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.FoodResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.SuggestionsResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.TokenStatusResponse

interface FoodRepository {
    suspend fun searchFoods(query: String, language: String?): SuggestionsResponse
    suspend fun searchFoodsPaged(query: String, offset: Int, limit: Int, language: String): FoodResponseDto
    suspend fun fetchAll(): TokenStatusResponse
    suspend fun fetchFoodsWithItems(
        description: String,
        language: String,
    ): List<FoodResponse>

    class FoodRepositoryImpl(
        private val API: KetoApi,
    ) : FoodRepository {

        // A null language selects the name-based suggestion endpoint, and any non-null value goes
        // to the language-aware one.
        override suspend fun searchFoods(query: String, language: String?): SuggestionsResponse =
            if (language == null) {
                API.searchSuggestionsByName(query)
            } else {
                API.getSuggestions(query, language)
            }

        override suspend fun searchFoodsPaged(query: String, offset: Int, limit: Int, language: String): FoodResponseDto =
            API.searchFoods(query, offset, limit, language).let { response ->
                val currentRegion = LanguageCodeValue(language)
                // One LanguageCodeValue is set on every mapped food and reused as regionCode.
                // totalResults is copied from the server unfiltered, so it can exceed the number
                // of foods kept after empty servings are dropped.
                FoodResponseDto(
                    foods = response.foods
                        .filter { food -> food.serving.isNotEmpty() }.map { dto ->
                            dto.toDomain().apply { region = currentRegion }
                        },
                    regionCode = currentRegion,
                    totalResults = response.totalResults,
                    offset = offset,
                    limit = limit,
                )
            }

        override suspend fun fetchAll(): TokenStatusResponse = API.getTokenStatus()

        // The description is passed unchanged as the barcode endpoint's lookup value, and results
        // with an empty serving list are removed.
        override suspend fun fetchFoodsWithItems(
            description: String,
            language: String,
        ): List<FoodResponse> = API.getFoodsByBarcode(description, language)
            .filter { it.serving.isNotEmpty() }
    }
}
