/*
 * Pairs a day with the consumed models read for it.
 */
package app.usecase

import app.diet.ConsumedModel
import time.DayDate

data class GetDayMealResult(
    val date: DayDate, val consumedList: List<ConsumedModel>,
)
