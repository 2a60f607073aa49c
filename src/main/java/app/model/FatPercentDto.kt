/*
 * Pairs a day date with a fat percentage value.
 */
package app.model

import time.DayDate as Date

data class FatPercentDto(
    val date: Date,
    val fatPercent: Float
)
