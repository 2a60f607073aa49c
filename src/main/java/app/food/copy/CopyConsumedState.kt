package app.food.copy

import app.data.repository.DateRepository
import app.diet.CandidatesNutrientsModel
import app.diet.ConsumedModel
import app.diet.NutrientType
import app.diet.calculateNutrient
import app.food2.FoodListItem
import app.nutrition.MealType
import date.DateHelper

/**
 * Immutable state for copying consumed items between days. All fields have defaults, so an empty
 * constructor gives the calendar step with nothing selected.
 */
data class CopyConsumedState(
    val dialogState: DialogState = DialogState.CALENDAR,
    val listConsumed: List<ConsumedModel> = emptyList(),
    val selectedDate: DateHelper? = null,
    val currentDay: DateHelper = DateRepository.defaultDayNumber(),
    val isBreakDownByMealsMode: Boolean = false,
    val isCountNetCarbs: Boolean = false,
    val targetBreakdown: MealType = MealType.NO_BREAKDOWN,
    val nutrientFilter: NutrientType = NutrientType.CARBS,
    val selectedItems: List<ConsumedModel> = emptyList()
) {
    /**
     * Keeps the MealType.values() order. Items whose breakdown matches no enum value are left out.
     */
    fun groupByBreakdown(): List<FoodListItem> = mutableListOf<FoodListItem>().apply {
        MealType.values().map { breakdown ->
            addAll(
                listConsumed.filter {
                    it.breakdown == breakdown
                }.map {
                    // The selected flag uses equals() on ConsumedModel, so equal copies count as
                    // selected.
                    FoodListItem.ConsumedItem.Selectable(
                        it,
                        calculateNutrient(it, nutrientFilter),
                        selectedItems.contains(it)
                    )
                }.also {
                    // Header row with totals for this meal, placed before its items
                    if (isBreakDownByMealsMode && breakdown != MealType.NO_BREAKDOWN) {
                        // Totals for one meal: if it holds two items with nutrient values 10 and 5
                        // and calories 100 and 50, the header shows 15, 150 and a count of 2. An
                        // empty meal gives zeros and count 0.
                        var nutrientSum = 0f
                        var count = 0
                        var caloriesSum = 0f
                        it.forEach { item ->
                            count++
                            nutrientSum += item.totalNutrient.calories
                            caloriesSum += item.totalCalories.calories
                        }
                        add(
                            FoodListItem.Breakdown(
                                breakdown,
                                nutrientSum,
                                caloriesSum,
                                nutrientFilter,
                                count
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Totals only the selected items, with each nutrient scaled by servingAmount / servingSize.
     * For example, 20 g carbs per 100 g serving with 50 g eaten gives 10. With no selection, every
     * total is zero.
     */
    fun sumNutrients(): CandidatesNutrientsModel {
        var calories = 0f
        var carbs = 0f
        var netCarbs = 0f
        var fat = 0f
        var protein = 0f
        var fibre = 0f
        var sugarAlcohol = 0f
        selectedItems.forEach { consumable ->
            val resultCalories =
                consumable.consumable.calories * consumable.servingAmount / consumable.consumable.servingSize
            val resultCarbs =
                consumable.consumable.carbs * consumable.servingAmount / consumable.consumable.servingSize
            // Net carbs are carbs minus fiber minus sugar alcohol, scaled the same way, and can go
            // negative.
            val resultNetCarbs =
                (consumable.consumable.carbs - consumable.consumable.fiber - consumable.consumable.sugarAlcohol) *
                        consumable.servingAmount / consumable.consumable.servingSize
            val resultFat =
                consumable.consumable.fat * consumable.servingAmount / consumable.consumable.servingSize
            val resultProtein =
                consumable.consumable.protein * consumable.servingAmount / consumable.consumable.servingSize
            val resultFibre =
                consumable.consumable.fiber * consumable.servingAmount / consumable.consumable.servingSize
            val resultSugar =
                consumable.consumable.sugarAlcohol * consumable.servingAmount / consumable.consumable.servingSize
            calories += resultCalories
            carbs += resultCarbs
            netCarbs += resultNetCarbs
            fat += resultFat
            protein += resultProtein
            fibre += resultFibre
            sugarAlcohol += resultSugar
        }
        return CandidatesNutrientsModel(
            calories,
            carbs,
            netCarbs,
            fat,
            protein,
            fibre,
            sugarAlcohol
        )
    }
}
