/*
 * Turns consumed-list callbacks into ConsumedEvent values for a single handler. Only checkbox
 * changes are forwarded, as SelectConsumable with the item and its new checked state; every other
 * callback does nothing.
 */
package app.food2

import app.food.consumed.ConsumedAdapter
import app.food.copy.ConsumedEvent
import app.nutrition.MealType

class ForwardingBreakdownListener(
    private val processEvent: (ConsumedEvent) -> Unit
) : ConsumedAdapter.ConsumedCallback {
    override fun onConsumedCheckedChange(
        consumed: FoodListItem.ConsumedItem.Selectable,
        selected: Boolean
    ) {
        // The Selectable item and flag pass through unchanged.
        processEvent(ConsumedEvent.SelectConsumable(consumed, selected))
    }

    override fun onConsumedSelected(consumed: FoodListItem.ConsumedItem) {
    }

    override fun onBreakdownCopy(breakdownTypeModel: MealType) {
    }

    override fun onConsumedEdit(consumed: FoodListItem.ConsumedItem) {
    }

    override fun onBreakdownSearch(breakdownTypeModel: MealType) {
    }
}
