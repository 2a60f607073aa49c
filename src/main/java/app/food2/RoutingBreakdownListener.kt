/*
 * Splits consumed-list callbacks between two handlers. Selection, copy and search become
 * BreakdownEvent values for the widget handler, and edit goes to the editor handler; checkbox
 * changes are dropped.
 */
package app.food2

import app.food.consumed.ConsumedAdapter
import app.nutrition.MealType

class RoutingBreakdownListener(
    private val processWidgetEvent: (BreakdownEvent) -> Unit,
    private val processEditorEvent: (EditorEvent) -> Unit
): ConsumedAdapter.ConsumedCallback {
    override fun onConsumedCheckedChange(
        consumed: FoodListItem.ConsumedItem.Selectable,
        selected: Boolean
    ) {
    }

    override fun onConsumedSelected(consumed: FoodListItem.ConsumedItem) {
        processWidgetEvent(BreakdownEvent.ConsumedSelected(consumed))
    }

    override fun onBreakdownCopy(breakdownTypeModel: MealType) {
        processWidgetEvent(BreakdownEvent.CopyConsumed(breakdownTypeModel))
    }

    override fun onConsumedEdit(consumed: FoodListItem.ConsumedItem) {
        // The editor gets only the item's ConsumedModel, not the list-item wrapper, so anything
        // held only on the wrapper is lost here.
        processEditorEvent(EditorEvent.InitEditorEvent(consumed.consumedModel))
    }

    override fun onBreakdownSearch(breakdownTypeModel: MealType) {
        processWidgetEvent(BreakdownEvent.SearchConsumable(breakdownTypeModel))
    }
}
