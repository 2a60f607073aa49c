/*
 * Pairs a list of consumed items, element type unchecked, with a MealBreakdown.
 */
package app.model

data class ConsumedTrackDto(val consumables: List<*>,
                            val breakdown: MealBreakdown)
