/*
 * Runs food searches through FoodRepository and overlays each result with the user's locally
 * stored copy from LocalConsumableSource. The merged results carry local ids, versions, favorite
 * flags and, for local foods, the stored servings. Suggestions, token status and categories are
 * thin mappings over the same sources, and categories are fetched for the region that
 * RegionRepository reports.
 */
package app.data.repository

import app.activity2.LocalConsumableSource
import app.diet.toDomain
import app.faq.FaqRepository
import app.model.FoodDto
import app.model.FoodResponseDto
import app.model.LanguageCode
import app.model.LocalConsumableDto
import app.nutrition.ApprovalStatus
import app.repository.FoodRepository
import app.settings.RegionRepository

interface SearchRepository {
    suspend fun fetchSuggestions(q: String, region: String): List<String>
    suspend fun fetchTokenStatus(): ApprovalStatus
    suspend fun loadCategories(): List<Any>
    suspend fun searchFoods(q: String, region: LanguageCode.LanguageCodeValue): List<FoodDto>
    suspend fun searchFoodsPage(q: String, page: Int, region: LanguageCode.LanguageCodeValue): FoodResponseDto

    class SearchRepositoryImpl(
        private val assetsManager: FaqRepository,
        private val regionSharedSource: RegionRepository,
        private val searchDatasource: FoodRepository,
        private val localStatsDS: LocalConsumableSource,
    ) : SearchRepository {
        // Local entries match by their local id, remote ones by the remote id.
        private fun findMatch(list: List<LocalConsumableDto>, food: FoodDto): LocalConsumableDto? {
            // When several logged entries match, find returns the first one.
            return list.find { item ->
                if (item.isCustom) item.indexId == food.localId
                else item.remoteId == food.remoteId
            }
        }

        /**
         * Keeps the result order and length, and items without a match pass through unchanged. For
         * example, a local food with 2 servings matched to a logged copy with 3 takes 3. A remote
         * food keeps its own servings but still gets the logged localId, versionId and favorite
         * flag.
         */
        private fun mergeItems(
            items: List<FoodDto>,
            logged: List<LocalConsumableDto>
        ): List<FoodDto> {
            return items.map { item ->
                val match = findMatch(logged, item)
                if (match != null) {
                    item.copy(
                        localId = match.indexId,
                        versionId = match.versionId,
                        servings = if (item.isLocal) match.servings else item.servings,
                        isFavorite = match.isFavorite
                    )
                } else item
            }
        }

        override suspend fun fetchSuggestions(
            q: String,
            region: String
        ): List<String> {
            val suggestions = searchDatasource.searchFoods(q, region).suggestions
            // A missing suggestions block yields an empty list rather than null.
            return suggestions?.suggestion ?: emptyList()
        }

        override suspend fun fetchTokenStatus(): ApprovalStatus {
            // Status code 1 maps to PENDING_OBSOLETE, 2 maps to OBSOLETE, and any other value maps
            // to APPROVED.
            return when (searchDatasource.fetchAll().tokenStatus) {
                1 -> ApprovalStatus.PENDING_OBSOLETE
                2 -> ApprovalStatus.OBSOLETE
                else -> ApprovalStatus.APPROVED
            }
        }

        override suspend fun loadCategories(): List<Any> {
            return assetsManager.handleRequest(regionSharedSource.getRegion())
                .map { it.toDomain() }
        }

        override suspend fun searchFoods(
            q: String,
            region: LanguageCode.LanguageCodeValue
        ): List<FoodDto> {
            val results = searchDatasource.fetchFoodsWithItems(q, region.code)
                .map { it.toDomain() }
            // Local lookups receive the already converted domain results. The region is then
            // stamped onto every merged item afterwards by mutating it.
            val logged = localStatsDS.findConsumables(results, region)
            return mergeItems(results, logged).also {
                it.forEach { it.region = region }
            }
        }

        override suspend fun searchFoodsPage(
            q: String,
            page: Int,
            region: LanguageCode.LanguageCodeValue
        ): FoodResponseDto {
            // Pages are requested with a size of 15. The merged list replaces foods in a copy of
            // the response, so its other fields are kept.
            val response = searchDatasource.searchFoodsPaged(q, page, 15, region.code)
            val logged = localStatsDS.findConsumables(response.foods, region)
            val final = mergeItems(response.foods, logged)
            return response.copy(foods = final)
        }
    }
}
