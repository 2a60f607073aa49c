/*
 * Holds the search text and the page asked for.
 */
package app.usecase

data class FoodSearchUseCaseRequest(
    val searchString: String, val page: Int,
)
