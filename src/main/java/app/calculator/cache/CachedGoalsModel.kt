/*
 * Holds cached nutrient goals with recommended and advanced flags.
 */
package app.calculator.cache

import app.model.calories.Nutrients

data class CachedGoalsModel(
    val nutrients: Nutrients,
    val isRecommended : Boolean,
    val isAdvanced : Boolean,
)
