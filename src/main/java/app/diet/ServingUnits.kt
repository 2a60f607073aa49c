/*
 * Picks the amount a Serving's nutrition values refer to: 100 for metric descriptions, otherwise
 * numberOfUnits.
 */
package app.diet

import app.nutrition.Serving

private val metricUnits = setOf("g", "г", "мл", "ml")

/**
 * Matching is exact, so a description like "G" or "grams" falls back to numberOfUnits.
 */
internal val Serving.referenceAmount
    get() = if (servingDescription in metricUnits) 100f else numberOfUnits
