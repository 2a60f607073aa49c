/*
 * Pairs a DayNumber with one WaterIntake value in an immutable record.
 */
package app.nutrition

import app.model.DayNumber

data class DailyWaterIntake(
    val date: DayNumber,
    val waterDrink: WaterIntake
)
