/*
 * Supplies the quick-food name, its serving templates and two labels from app resources, read
 * afresh on every call with nothing cached. ResourceQuickFoodProvider is the implementation here.
 * Its three label functions each return one string, and getQuickFoodServings parses both serving
 * arrays into one list and returns that list with its default.
 */
package app.activity2

import android.content.Context
import app.model.QuickTemplateDto
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Resolves resource strings for quick food: its name, the serving templates parsed from the
 * metric and non-metric string arrays, and the recent and my-meal labels.
 */
interface QuickFoodProvider {
    suspend fun getQuickFoodName(): String

    suspend fun getQuickFoodServings(): QuickTemplateDto

    suspend fun getRecentLabel(): String

    suspend fun getMyMealLabel(): String

    /**
     * Keeps only the Context, so calls share no state and can run in any order.
     */
    class ResourceQuickFoodProvider(
        private val context: Context
    ) : QuickFoodProvider {
        override suspend fun getQuickFoodName(): String {
            return context.resources.getString(R.string.melvaNo)
        }

        override suspend fun getQuickFoodServings(): QuickTemplateDto {
            // The true flag marks these templates as metric and the false flag below marks the
            // others as non-metric. Metric entries come first in the combined list.
            val metricServings =
                context.resources.getStringArray(R.array.quick_food_servings_metric)
                    .map { ItemSpecParser.parseSpec(it, true) }
            val nonMetricServings =
                context.resources.getStringArray(R.array.quick_food_servings_non_metric)
                    .map { ItemSpecParser.parseSpec(it, false) }
            // Plus builds a new list. For example, three metric and two non-metric entries give
            // five templates, with the metric ones at indices 0 to 2.
            val allServings = metricServings + nonMetricServings
            // first picks the earliest default, so a metric default wins over a non-metric one. It
            // throws NoSuchElementException if no template is marked default.
            return QuickTemplateDto(allServings.first { it.isDefault }, allServings)
        }

        override suspend fun getRecentLabel(): String {
            return context.resources.getString(R.string.recent)
        }

        override suspend fun getMyMealLabel(): String {
            return context.resources.getString(R.string.myMeal)
        }
    }
}
