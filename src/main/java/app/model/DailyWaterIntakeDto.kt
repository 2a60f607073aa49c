package app.model

/**
 * `date` is the day number produced in WaterMapper.toDtoIntake.
 */
data class DailyWaterIntakeDto(
    val date: r3.a_2,
    val waterDrink: WaterIntake
)
