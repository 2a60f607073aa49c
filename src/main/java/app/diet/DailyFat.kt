/*
 * Immutable record of a fat percentage on a date, with data-class equality and copy.
 */
package app.diet

import java.util.Date

data class DailyFat(
    val date: Date,
    val fatPercent: Float,
)
