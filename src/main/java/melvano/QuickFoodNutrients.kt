/*
 * Groups four nutrient values, and any constructor argument left out defaults to
 * FloatValue.ErasedFloat.empty().
 */
package melvano

data class QuickFoodNutrients(
    val calories: FloatValue = FloatValue.ErasedFloat.empty(),
    val carbs: FloatValue = FloatValue.ErasedFloat.empty(),
    val fat: FloatValue = FloatValue.ErasedFloat.empty(),
    val protein: FloatValue = FloatValue.ErasedFloat.empty(),
)
