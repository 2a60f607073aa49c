/*
 * Builds the candidate's catalogue item from the stored food, builds its serving from the picked
 * portion and list position, and carries the selection flag through.
 */
package app.diet

import app.nutrition.Candidate
import app.nutrition.ServingCalculator

/**
 * Turns a stored food with its picked serving ([SearchPage]) into the candidate the food search
 * selects and logs.
 */
object IngredientMapper {
    /**
     * ServingCalculator.Serving takes the amount first and the list position second, in that
     * order.
     */
    fun map(page: SearchPage): Candidate = Candidate(
        source = page.consumable.toCatalogItem(),
        serving = ServingCalculator.Serving(page.portion, page.servingIndex),
        isSelected = page.isSelected,
    )
}
