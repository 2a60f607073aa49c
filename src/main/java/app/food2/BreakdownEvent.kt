/*
 * Events the breakdown screen can receive: selecting, searching, copying, reordering and deleting
 * consumed items, plus toggling or dismissing the breakdown. RoutingBreakdownListener emits three
 * of them.
 */
package app.food2

import app.diet.ConsumedModel
import app.nutrition.MealType

sealed class BreakdownEvent {
    /**
     * Unlike its siblings this is not a data class, so two instances compare by identity.
     */
    class ConsumedSelected(val consumedModel: FoodListItem.ConsumedItem) : BreakdownEvent()
    data class SearchConsumable(val breakdown: MealType) : BreakdownEvent()
    data class CopyConsumed(val breakdown: MealType) : BreakdownEvent()
    data class OnBreakdownStateChanged(val isBreakDownEnabled: Boolean) : BreakdownEvent()
    object DismissBreakdown : BreakdownEvent()
    data class CancelDeleteConsumed(val consumedModel: ConsumedModel) : BreakdownEvent()
    data class ReorderConsumed(val consumedModels: List<FoodListItem>) : BreakdownEvent()
    data class OnDeleteConsumedEvent(val consumedModel: ConsumedModel) : BreakdownEvent()
}
