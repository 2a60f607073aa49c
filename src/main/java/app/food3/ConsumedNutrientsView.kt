/*
 * Holds one day's nutrient totals with a breakdown kind and turns them into a MealNutrients value
 * whose subtype is chosen by that kind.
 */
package app.food3

import app.model.MealNutrients
import app.model2.Breakdown
import app.model2.DbDay

data class ConsumedNutrientsView(
        val date: DbDay,
        val calories: Float,
        val carbs: Float,
        val netCarbs: Float,
        val protein: Float,
        val fat: Float,
        val breakdown: Breakdown
) {

    /**
     * The when covers each Breakdown case with no else branch, and every branch passes fat before
     * protein, the reverse of the field order.
     */
    fun toNutrientState() = when (breakdown) {
        Breakdown.MonthlyBreakdown -> MealNutrients.Breakfast(
                calories, carbs, netCarbs, fat, protein
        )
        // For example, WeeklyBreakdown yields Dinner and DailyBreakdown yields NoBreakdown, each
        // carrying the same five numbers.
        Breakdown.WeeklyBreakdown -> MealNutrients.Dinner(
                calories, carbs, netCarbs, fat, protein
        )
        Breakdown.YearlyBreakdown -> MealNutrients.Lunch(
                calories, carbs, netCarbs, fat, protein
        )
        Breakdown.DailyBreakdown -> MealNutrients.NoBreakdown(
                calories, carbs, netCarbs, fat, protein
        )
        Breakdown.HourlyBreakdown -> MealNutrients.Snacks(
                calories, carbs, netCarbs, fat, protein
        )
    }
    companion object
}
