/*
 * Holds one page of consumables, its page number and the page count.
 */
package app.usecase

import app.diet.Consumable

data class FoodSearchUseCaseResult(
    val consumable: List<Consumable>,
    val currentPage: Int,
    val totalPages: Int,
)
