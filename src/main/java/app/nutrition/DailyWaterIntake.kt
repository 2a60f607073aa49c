package app.nutrition

import app.model.DayNumber as a_2

/**
 * Records the water intake for a given day.
 */
data class DailyWaterIntake(
    val date: a_2,
    val waterDrink: WaterIntake
)
