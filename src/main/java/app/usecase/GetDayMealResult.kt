package app.usecase

import app.diet.ConsumedModel
import time.DayDate as a_2

/**
 * Meals consumed on one day, keyed by the date they belong to.
 */
data class GetDayMealResult(
    val date: a_2, val consumedList: List<ConsumedModel>,
)
