/*
 * One-off requests that FoodBreakdownViewModel.toError builds from emitted results: search or copy
 * for a meal, delete, or undo a delete.
 */
package app.food2

import app.diet.ConsumedModel
import app.nutrition.MealType

sealed class ConsumedRequest {
    data class SearchConsumedRequest(val breakdown: MealType) : ConsumedRequest()
    data class CopyConsumedRequest(val date: Int, val breakdown: MealType) : ConsumedRequest()
    data class DeleteConsumedRequest(val consumedModel: ConsumedModel) : ConsumedRequest()
    /**
     * The position is -1 when the restored item is not in the list.
     */
    data class OnCancelDeleteConsumed(val position: Int?) : ConsumedRequest()
}
