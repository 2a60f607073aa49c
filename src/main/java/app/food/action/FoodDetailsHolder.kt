/*
 * Fills a food-details sheet for one serving. bind is the single entry point: it reads the
 * serving's nutrients, turns carbs, protein and fat into calories at 4, 4 and 9 kcal per gram, and
 * drives the calorie header, the three macro legends and the donut chart from those figures. It
 * then writes the serving description and hands the same nutrients to ServingViewHolder,
 * NutrientViews and PercentViews for the detailed rows. All views are looked up once from rootView
 * at construction, so bind can be called again to redraw the sheet for another serving.
 */
package app.food.action

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart

import app.helpers.StatsFormatter
import app.helpers.formatOneDecimal
import app.helpers.formatTwoDecimals
import app.nutrition.Food
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator

import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import keto.droid.zenrovel.com.ketodiettracker.R

import kotlin.math.abs
import kotlin.math.roundToInt

class FoodDetailsHolder constructor(
    callback: ServingListener,
    private val rootView: View
) {

    private val nutrientsPieChart: PieChart = rootView.findViewById(R.id.nutrients_pie_chart)
    private val titleText: TextView = rootView.findViewById(R.id.text_food_title)
    private val brandText: TextView = rootView.findViewById(R.id.text_food_brand)
    private val caloriesText: TextView = rootView.findViewById(R.id.text_calories_in_chart)
    private val carbsLegendText: TextView = rootView.findViewById(R.id.legend_text_carbs)
    private val fatLegendText: TextView = rootView.findViewById(R.id.legend_text_fat)
    private val proteinLegendText: TextView = rootView.findViewById(R.id.legend_text_protein)
    private val detailsText: TextView = rootView.findViewById(R.id.label_nutrition_facts_details)
    private val gramsViews: NutrientViews = NutrientViews(rootView)
    private val percentViews: PercentViews = PercentViews(rootView)
    /**
     * Public, so callers can reach the serving controls directly; it shares the constructor
     * callback with the close button.
     */
    val servingView: ServingViewHolder = ServingViewHolder(callback, rootView)
    val fabButton: Button = rootView.findViewById(R.id.bottom_sheet_fab)

    private fun onFabClicked(callback: ServingListener, view: View) {
        callback.onClose()
    }

    /**
     * The chart is set up once here, and bind only swaps its data. Touch, rotation, entry labels,
     * legend and description are all off because the macro legends are separate TextViews.
     */
    init {
        nutrientsPieChart.holeRadius = 70f
        nutrientsPieChart.transparentCircleRadius = 0f
        nutrientsPieChart.setHoleColor(Color.TRANSPARENT)
        nutrientsPieChart.description.isEnabled = false
        nutrientsPieChart.legend.isEnabled = false
        nutrientsPieChart.setTouchEnabled(false)
        nutrientsPieChart.setDrawEntryLabels(false)
        nutrientsPieChart.setDrawCenterText(false)
        nutrientsPieChart.isRotationEnabled = false
        fabButton.setOnClickListener { onFabClicked(callback, it) }
    }

    /**
     * Draws carbs, protein and fat as slices in that order, paired with the main, green and yellow
     * colours. When totalCalories is zero, three equal slices share one light colour, and the
     * dataset reuses that colour for every slice, so the chart shows a uniform ring instead of an
     * empty one.
     */
    private fun updatePieChart(
        pieChart: PieChart,
        carbsCalories: Float,
        proteinCalories: Float,
        fatCalories: Float,
        totalCalories: Float
    ) {
        val context = pieChart.context
        val (entries, colors) = if (totalCalories == 0f) Pair(
            listOf(PieEntry(1f), PieEntry(1f), PieEntry(1f)),
            listOf(context.getColor(R.color.appColorLightText))
        )
        else Pair(
            listOf(PieEntry(carbsCalories), PieEntry(proteinCalories), PieEntry(fatCalories)),
            listOf(
                context.getColor(R.color.appColorMain),
                context.getColor(R.color.appColorGreen),
                context.getColor(R.color.appColorYellow)))
        val pieDataSet = PieDataSet(entries, "").apply {
            valueTextSize = 3f
            setColors(colors)
            setDrawValues(false)
        }
        pieChart.data = PieData(pieDataSet)
        pieChart.invalidate()
    }

    /**
     * Call this after construction and again whenever the serving, carb mode, goals or logging
     * state change. allowFab only matters while isLogging is true.
     */
    fun bind(
        servable: ServingCalculator,
        trackCarbohydrate: Boolean,
        goals: NutritionGoal,
        dailyNorms: DailyNorms,
        isLogging: Boolean,
        allowFab: Boolean
    ) {
        val food = servable.source
        titleText.text = food.name
        brandText.run {
            if (food is Food && !food.brand.isNullOrEmpty()) {
                text = food.brand
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        val nutrients = servable.nutrients
        // The header shows the stored calorie value, while the chart and percentages use the
        // macro-derived totalCalories below, so the two can differ.
        val calories = nutrients.calories.roundToInt()
        // With trackCarbohydrate set, net carbs are used: for example 12 g carbohydrate minus 5 g
        // fiber minus 2 g sugar alcohol gives 5 g, or 20 kcal.
        val carbs = nutrients.carbohydrate.run {
            if (trackCarbohydrate) minus(nutrients.fiber).minus(nutrients.sugarAlcohol)
            else this
        }
        val carbsCalories = carbs.times(4)
        val proteinCalories = nutrients.protein.times(4)
        val fatCalories = nutrients.fat.times(9)
        val totalCalories = carbsCalories + proteinCalories + fatCalories

        rootView.context.run {

            // Chart
            caloriesText.text = SpannableStringBuilder().run {
                append(calories.toString()).append('\n')
                setSpan(
                    ForegroundColorSpan(getColor(R.color.appColorText)),
                    0,
                    length,
                    SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, length, SPAN_INCLUSIVE_EXCLUSIVE)
                val unitStart = length
                append(getString(R.string.kcal))
                setSpan(
                    ForegroundColorSpan(getColor(R.color.appColorLightText)),
                    unitStart,
                    length,
                    SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(
                    RelativeSizeSpan(0.83333f),
                    unitStart,
                    length,
                    SPAN_INCLUSIVE_EXCLUSIVE)
                this
            }.run { SpannedString(this) }

            // Pie Chart percent text values
            val carbsPercent = EditedFoodState.percentOf(carbsCalories, totalCalories)
            val proteinPercent = EditedFoodState.percentOf(proteinCalories, totalCalories)
            // Fat takes the remainder of 100 rather than its own ratio, so the three legend
            // percentages add up. For example, carbs at 24.2 and protein at 48.5 leave fat at
            // 27.3. With no fat calories, fat shows 0.
            val fatPercent = if (fatCalories != 0f) {
                abs(100f - carbsPercent - proteinPercent)
            } else 0f
            // The string resource changes with the carb mode, and the grams shown are the net or
            // total value chosen above.
            carbsLegendText.text = getString(
                if (trackCarbohydrate) R.string.food_bottom_header_nCarbs else R.string.food_bottom_header_tCarbs,
                carbs.formatOneDecimal(),
                carbsPercent.formatOneDecimal())
            fatLegendText.text = getString(
                R.string.food_bottom_header_fat,
                nutrients.fat.formatOneDecimal(),
                fatPercent.formatOneDecimal())
            proteinLegendText.text = getString(
                R.string.food_bottom_header_protein,
                nutrients.protein.formatOneDecimal(),
                proteinPercent.formatOneDecimal())
        }

        updatePieChart(nutrientsPieChart, carbsCalories, proteinCalories, fatCalories, totalCalories)
        fabButton.visibility = if (isLogging && allowFab) View.VISIBLE else View.GONE

        // For units not in StatsFormatter.metricUnits, the text is the per-serving label, the
        // amount, "x" (only when the amount is not 1), then the description. For metric units it
        // is just the amount and the unit.
        detailsText.text = buildString {
            if (!StatsFormatter.metricUnits.contains(servable.food.measurementDescription)) {
                append(detailsText.context.getString(R.string.foodinfo_serving_perstring))
                append(' ')
            }
            append(servable.serving.servingAmount.formatTwoDecimals())
            append(' ')
            if (!StatsFormatter.metricUnits.contains(servable.food.measurementDescription)) {
                if (servable.serving.servingAmount != 1f) {
                    append('x')
                    append(' ')
                }
            }
            append(servable.food.measurementDescription)
        }
        // The detailed rows get the full nutrient set, so their carbohydrate figures are totals
        // even in net-carb mode.
        servingView.bind(servable, trackCarbohydrate)
        gramsViews.bind(servable.nutrients, dailyNorms)
        percentViews.bindPercents(servable.nutrients, goals, dailyNorms)
    }

    private companion object
}
