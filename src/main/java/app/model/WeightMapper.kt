/*
 * Converts weights among WeightModel, WeightDto and the stored entity. The model and the dto share
 * the DayNumber directly, while the entity side converts the date with toDayNumber and DbDay.
 * Weight values always copy across unchanged.
 */
package app.model

import app.entity.CurrentWeightEntity
import app.model2.DbDay
import app.model2.toDayNumber
import app.nutrition.WeightModel

fun WeightModel.toWeightDto() = WeightDto(date = date, weightKG = weightKg)


fun CurrentWeightEntity.toWeightDtoFromResponse(): WeightDto =
    WeightDto(date = date.toDayNumber(), weightKG = weight)

fun WeightDto.toWeightResponse(): CurrentWeightEntity =
    CurrentWeightEntity(date = DbDay(date), weight = weightKG)

fun WeightDto.toWeightModel(): WeightModel =
    WeightModel(date = date, weightKg = weightKG)
