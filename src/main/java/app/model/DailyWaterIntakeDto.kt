/*
 * Pairs a day number with the water intake level logged that day.
 */
package app.model

data class DailyWaterIntakeDto(
    val date: DayNumber,
    val waterDrink: WaterIntake
)
