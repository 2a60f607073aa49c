/*
 * Holds one day's calorie, carb, fat and protein goals with the recommended and advanced flags.
 */
package app.model

data class GoalsNutrientsDto(
    val date: DayNumber,
    val calories: Float,
    val carbs: Float,
    val fat: Float,
    val protein: Float,
    val isRecommended: Boolean,
    val isAdvanced: Boolean
)
