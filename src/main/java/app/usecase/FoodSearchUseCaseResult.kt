package app.usecase

/**
 * One page of search results, with the paging position needed to fetch more.
 */
data class FoodSearchUseCaseResult(
    val consumable: List<ConsumableFoodModel>,
    val currentPage: Int,
    val totalPages: Int,
)
