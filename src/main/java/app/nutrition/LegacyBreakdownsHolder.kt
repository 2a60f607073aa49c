/*
 * Groups five star-projected lists named for calories, carbs, net carbs, fat and protein.
 */
package app.nutrition

data class LegacyBreakdownsHolder(
    val caloriesBreaks: List<*>,
    val carbsBreaks: List<*>,
    val netCarbsBreaks: List<*>,
    val fatBreaks: List<*>,
    val proteinBreaks: List<*>,
)
