/*
 * Converts water intake levels between three enums that share the same four constants: the domain,
 * DTO and API types. Entities become DTOs through the API enum, and DTOs become domain models
 * through the DTO enum. Each mapping matches constants by name.
 */
package app.model

import app.entity.DailyWaterIntakeEntity
import app.model2.ApiWaterDrink
import app.model2.DateConversions
import app.nutrition.DailyWaterIntake

/**
 * The date goes through DateConversions to a day number, and the drink is read as an API value.
 */
fun DailyWaterIntakeEntity.toDtoIntake(): DailyWaterIntakeDto =
    DailyWaterIntakeDto(
        date = DateConversions.toDayNumber(date),
        waterDrink = waterDrink.toDtoDrinkFromApi()
    )

/**
 * Maps domain to DTO; the WaterIntake returned here is the one in app.model.
 */
fun app.nutrition.WaterIntake.toDtoDrink(): WaterIntake = when (this) {
    app.nutrition.WaterIntake.TEA -> WaterIntake.TEA
    app.nutrition.WaterIntake.TWO_GLASSES -> WaterIntake.TWO_GLASSES
    app.nutrition.WaterIntake.SIX_GLASSES -> WaterIntake.SIX_GLASSES
    app.nutrition.WaterIntake.MORE_SIX_GLASSES -> WaterIntake.MORE_SIX_GLASSES
}

fun ApiWaterDrink.toDtoDrinkFromApi(): WaterIntake = when (this) {
    ApiWaterDrink.TEA -> WaterIntake.TEA
    ApiWaterDrink.TWO_GLASSES -> WaterIntake.TWO_GLASSES
    ApiWaterDrink.SIX_GLASSES -> WaterIntake.SIX_GLASSES
    ApiWaterDrink.MORE_SIX_GLASSES -> WaterIntake.MORE_SIX_GLASSES
}

fun WaterIntake.toApiDrink(): ApiWaterDrink = when (this) {
    WaterIntake.TEA -> ApiWaterDrink.TEA
    WaterIntake.TWO_GLASSES -> ApiWaterDrink.TWO_GLASSES
    WaterIntake.SIX_GLASSES -> ApiWaterDrink.SIX_GLASSES
    WaterIntake.MORE_SIX_GLASSES -> ApiWaterDrink.MORE_SIX_GLASSES
}

/**
 * The DTO date passes on unchanged as a day number.
 */
fun DailyWaterIntakeDto.toModelIntake(): DailyWaterIntake = DailyWaterIntake(
    date = date,
    waterDrink = waterDrink.toModelDrink()
)

fun WaterIntake.toModelDrink(): app.nutrition.WaterIntake = when (this) {
    WaterIntake.TEA -> app.nutrition.WaterIntake.TEA
    WaterIntake.TWO_GLASSES -> app.nutrition.WaterIntake.TWO_GLASSES
    WaterIntake.SIX_GLASSES -> app.nutrition.WaterIntake.SIX_GLASSES
    WaterIntake.MORE_SIX_GLASSES -> app.nutrition.WaterIntake.MORE_SIX_GLASSES
}
