/*
 * Lists the inputs this feature accepts: toggling one selectable consumed item, picking a first
 * date, asking for a dialog for a date and meal type, and four singleton commands that carry no
 * data.
 */
package app.food.copy

import app.food2.FoodListItem
import app.nutrition.MealType
import time.DayDate as DateHelper

sealed class ConsumedEvent {
    data class SelectConsumable(
        val consumed: FoodListItem.ConsumedItem.Selectable,
        val isSelected: Boolean
    ) : ConsumedEvent()

    data class OnFirstDateSelected(val calendar: DateHelper) : ConsumedEvent()
    data class RequestDialogEvent(val date: DateHelper, val breakdown: MealType) : ConsumedEvent()
    object Dismiss : ConsumedEvent()
    object Confirm : ConsumedEvent()
    object Reset : ConsumedEvent()
    object Clear : ConsumedEvent()
}
