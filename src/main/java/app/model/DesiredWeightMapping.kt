package app.model

import app.model2.DateConversions

/**
 * Extension functions to map between entity and DTO for desired weight
 */

fun app.entity.DesiredWeightEntity.toDesiredWeightDto(): DesiredWeightDto {
    // The entity's date is turned into a day number, the int form that DesiredWeightDto compares
    // by day.
    return DesiredWeightDto(
        DateConversions.toDayNumber(date),
        weight
    )
}

fun DesiredWeightDto.toDesiredWeight(): app.nutrition.DesiredWeight {
    return app.nutrition.DesiredWeight(
        date,
        weightKg
    )
}
