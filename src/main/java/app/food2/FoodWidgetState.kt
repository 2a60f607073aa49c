/*
 * Holds the food card's display state for one day and turns its logged entries into list rows.
 * buildFoodItems walks the meals in MealType declaration order and wraps each matching entry with
 * its amount for the current nutrientFilter. In meal-breakdown mode it puts a summed header before
 * each meal's entries. Without that mode the rows are reordered by each entry's dailyOrder, so
 * they are not grouped by meal.
 */
package app.food2

import app.diet.ConsumedModel
import app.diet.NutrientType
import app.diet.calculateNutrient
import app.food2.FoodListItem.ConsumedItem
import app.nutrition.MealType
import app.data.repository.DateRepository
import time.DayDate as EpochDay

data class FoodWidgetState(
    val isLoading: Boolean = false,
    val currentDay: EpochDay = DateRepository.defaultDate(),
    val isBreakDownByMealsMode: Boolean = false,
    val countNetCarbs: Boolean = false,
    val nutrientFilter: NutrientType = NutrientType.NETCARBS,
    val listConsumed: List<ConsumedModel> = emptyList(),
    val editedFoodState: EditedFoodState? = null
){
    val isConsumedEmpty: Boolean
        get() = listConsumed.isEmpty()

    fun buildFoodItems(): ListFoodItems {
        val items: ListFoodItems = ArrayList()
        MealType.values().forEach { meal ->
            val mealItems = mutableListOf<ConsumedItem.Common>()
            listConsumed.forEach { consumed ->
                if (consumed.breakdown == meal) {
                    mealItems += ConsumedItem.Common(
                        consumedModel = consumed,
                        totalNutrient = consumed.calculateNutrient(nutrientFilter)
                    )
                }
            }
            // NO_BREAKDOWN never gets a header; its entries are added without one.
            if (isBreakDownByMealsMode && meal != MealType.NO_BREAKDOWN) {
                // Sums the meal's rows, e.g. entries of 100 and 250 calories give a header of 350
                // with itemCount 2; totalCarbs holds whichever nutrient the filter selects, not
                // only carbs.
                var totalCalories = 0F
                var totalCarbs = 0F
                mealItems.forEach {
                    totalCalories += it.totalCalories.value
                    totalCarbs += it.totalNutrient.value
                }
                items += FoodListItem.Breakdown(
                    breakdown = meal,
                    totalCalories = totalCalories,
                    totalNutrient = totalCarbs,
                    nutrientFilter = nutrientFilter,
                    itemCount = mealItems.size,
                )
            }
            items += mealItems
            // Runs after each meal is appended, so once the last meal is added the whole list is
            // in ascending dailyOrder; in this mode no Breakdown rows exist.
            if (!isBreakDownByMealsMode && items.size > 1) {
                items.sortWith(ListItemComparator())
            }
        }
        return items
    }

    /**
     * Orders rows ascending, by dailyOrder for entries and by meal ordinal for headers.
     */
    private class ListItemComparator: Comparator<FoodListItem> {
        override fun compare(a: FoodListItem, b: FoodListItem): Int {
            val orderA: Int = when (a) {
                is ConsumedItem -> a.consumedModel.dailyOrder
                is FoodListItem.Breakdown -> a.breakdown.ordinal
            }
            val orderB: Int = when (b) {
                is ConsumedItem -> b.consumedModel.dailyOrder
                is FoodListItem.Breakdown -> b.breakdown.ordinal
            }
            return compareValues(orderA, orderB)
        }
    }
}

/** The logged entry the card is editing, which dismissing the card's editor removes. */
data class EditedFoodState(val consumed: ConsumedModel)
