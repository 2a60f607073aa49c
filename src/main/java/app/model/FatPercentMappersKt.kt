/*
 * Converts fat-percentage records between the DTO and two other types, copying fatPercent
 * unchanged in every direction.
 */
package app.model

import app.entity.FatEntity as FatPercentModel
import app.model2.DayDate
import app.model2.dayNumber
import app.nutrition.FatPercent as FatPercentEntity

internal fun FatPercentEntity.fromEntity(): FatPercentDto =
    FatPercentDto(
        date = date,
        fatPercent = fatPercent
    )

/**
 * The model keeps an app.model2 DayDate, so dates pass through dayNumber here and through the
 * DayDate constructor in toModel.
 */
internal fun FatPercentModel.fromModel(): FatPercentDto =
    FatPercentDto(
        date = date.dayNumber,
        fatPercent = fatPercent
    )

internal fun FatPercentDto.toModel(): FatPercentModel =
    FatPercentModel(
        date = DayDate(date),
        fatPercent = fatPercent
    )

internal fun FatPercentDto.toEntity(): FatPercentEntity =
    FatPercentEntity(
        date = date,
        fatPercent = fatPercent
    )
