/*
 * Builds one stats line for a food candidate: the nutrient amount, its percentage of the goal, and
 * the serving count with its unit. The two factory extensions choose the goal field and how the
 * candidate's amount is computed. The format strings are read once, at construction.
 */
package app.helpers

import android.content.Context
import androidx.annotation.StringRes
import app.nutrition.Candidate
import app.nutrition.NutritionGoal
import keto.droid.zenrovel.com.ketodiettracker.R

class StatsFormatter private constructor(
        context: Context,
        @StringRes growthId: Int,
        @StringRes growthPercentId: Int,
        private val goalValueGetter: (NutritionGoal) -> Float,
        private val amountGetter: (Candidate) -> Float
) {
    private val growthFormat = context.getString(growthId)
    private val growthPercentFormat = context.getString(growthPercentId)
    private val servingLabel = context.getString(R.string.serving)

    fun format(goals: NutritionGoal, candidate: Candidate): String {
        val sourceAmount = amountGetter(candidate)
        val goal = goalValueGetter(goals)
        val number = candidate.serving.servingAmount
        // An empty measurement description falls back to the localized serving label.
        val s = candidate.food.measurementDescription.takeIf { it.isNotEmpty() }

        return formatStats(sourceAmount, goal, number, s ?: servingLabel)
    }

    fun formatStats(amount: Float, goal: Float, number: Float, measurementDescription: String): String {
        val sb = StringBuilder()
        val no = amount.formatTwoDecimals()
        // The percentage is computed before the goal is checked, but it is used only when the goal
        // is positive.
        val perc = (amount / goal).formatPercent()
        val numberText = number.formatTwoDecimals()
        val nutrientPerc = if (goal > 0) {
            String.format(growthPercentFormat, perc)
        } else ""
        // Order: amount, optional percentage, " / ", serving count, then "x " only for non-metric
        // units with a count other than 1, then the unit.
        sb.append(String.format(growthFormat, no))
                .append(nutrientPerc)
                .append(" / ")
                .append(numberText)
                .append(" ")
                .apply { if (measurementDescription !in metricUnits && number != 1f) append("x ") }
                .append(measurementDescription)

        return sb.toString()
    }

    companion object {
        // Units that are written without the "x" multiplier
        val metricUnits = setOf("g", "г", "ml", "мл")

        /**
         * Carbs for the eaten amount are carbohydrate × servingAmount ÷ numberOfUnits. For
         * example, 10 g over 2 units with 3 eaten gives 15.
         */
        fun Context.createGramsFormatter() =
                StatsFormatter(this, R.string.txv_stats_carbs_add_growth_grams, R.string.txv_stats_add_growth_perc, { it.carbsGrams }, { c ->
                    c.run { food.servingNutrients.carbohydrate * serving.servingAmount / food.numberOfUnits }
                })

        /**
         * Net carbs subtract fiber and sugar alcohol before the same scaling. The goal is still
         * carbsGrams.
         */
        fun Context.createNetCarbsFormatter() =
                StatsFormatter(this, R.string.txv_stats_netcarbs_add_growth_grams, R.string.txv_stats_add_growth_perc, { it.carbsGrams }, { c ->
                    c.run { with(food.servingNutrients) { carbohydrate - fiber - sugarAlcohol } * serving.servingAmount / food.numberOfUnits }
                })
    }
}
