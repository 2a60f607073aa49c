/*
 * Holds the immutable state of the copy flow and derives two results from it. groupByBreakdown
 * turns the consumed list into display rows, with optional per-meal header rows. sumNutrients
 * totals calories and macronutrients over the selected items only. Both read only this instance's
 * fields, so a new copy is needed to change either result.
 */
package app.food.copy

import app.data.repository.DateRepository
import app.diet.CandidatesNutrientsModel
import app.diet.ConsumedModel
import app.diet.NutrientType
import app.diet.calculateNutrient
import app.food2.FoodListItem
import app.nutrition.MealType
import time.DayDate as DateHelper

/**
 * selectedDate stays null until one is set; currentDay defaults to the repository's default date;
 * nutrientFilter picks the nutrient shown on each row and in the headers.
 */
data class CopyConsumedState(
    val dialogState: DialogState = DialogState.CALENDAR,
    val listConsumed: List<ConsumedModel> = emptyList(),
    val selectedDate: DateHelper? = null,
    val currentDay: DateHelper = DateRepository.defaultDate(),
    val isBreakDownByMealsMode: Boolean = false,
    val isCountNetCarbs: Boolean = false,
    val targetBreakdown: MealType = MealType.NO_BREAKDOWN,
    val nutrientFilter: NutrientType = NutrientType.CARBS,
    val selectedItems: List<ConsumedModel> = emptyList()
) {
    /**
     * Builds the list one meal type at a time, in MealType declaration order; each item goes under
     * the one value equal to its breakdown, so items keep their relative order within a meal.
     */
    fun groupByBreakdown(): List<FoodListItem> = mutableListOf<FoodListItem>().apply {
        MealType.values().map { breakdown ->
            addAll(
                listConsumed.filter {
                    it.breakdown == breakdown
                }.map {
                    // Each row carries the item's amount of nutrientFilter and is marked selected
                    // when selectedItems contains an equal model.
                    FoodListItem.ConsumedItem.Selectable(
                        it,
                        it.calculateNutrient(nutrientFilter),
                        selectedItems.contains(it)
                    )
                }.also {
                    // Header row with totals for this meal, placed before its items
                    if (isBreakDownByMealsMode && breakdown != MealType.NO_BREAKDOWN) {
                        // A header is added even for a meal with no items, with count 0 and both
                        // sums 0; items under NO_BREAKDOWN never get a header.
                        var nutrientSum = 0f
                        var count = 0
                        var caloriesSum = 0f
                        it.forEach { item ->
                            count++
                            nutrientSum += item.totalNutrient.value
                            caloriesSum += item.totalCalories.value
                        }
                        add(
                            FoodListItem.Breakdown(
                                breakdown,
                                // Calories come before the nutrient in the header's constructor.
                                caloriesSum,
                                nutrientSum,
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
     * Only selectedItems count, so an empty selection returns all zeros. Each fact is scaled as
     * fact × servingAmount / numberOfUnits: 200 calories per 100 units at a serving of 50 gives
     * 100.
     */
    fun sumNutrients(): CandidatesNutrientsModel {
        var calories = 0f
        var carbs = 0f
        var netCarbs = 0f
        var fat = 0f
        var protein = 0f
        var fibre = 0f
        var sugarAlcohol = 0f
        // Any selected item whose nutritionFacts is null makes the !! throw.
        selectedItems.forEach { consumable ->
            val resultCalories =
                consumable.nutritionFacts!!.calories * consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
            val resultCarbs =
                consumable.nutritionFacts!!.carbohydrate * consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
            // Fibre and sugar alcohol are subtracted before scaling: 30 carbs, 5 fibre and 3 sugar
            // alcohol per 100 units at a serving of 50 gives 11.
            val resultNetCarbs =
                (consumable.nutritionFacts!!.carbohydrate - consumable.nutritionFacts!!.fiber - consumable.nutritionFacts!!.sugarAlcohol) *
                        consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
            val resultFat =
                consumable.nutritionFacts!!.fat * consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
            val resultProtein =
                consumable.nutritionFacts!!.protein * consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
            val resultFibre =
                consumable.nutritionFacts!!.fiber * consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
            val resultSugar =
                consumable.nutritionFacts!!.sugarAlcohol * consumable.servingAmount / consumable.nutritionFacts!!.numberOfUnits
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
