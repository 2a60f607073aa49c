/*
 * Converts user-name records between entity, DTO and model, and the entity's date becomes a day
 * number.
 */
package app.model

import app.entity.UserNameEntity
import app.model2.toDayNumber
import app.nutrition.UserName

fun UserNameEntity.toRegionDto() = UserNameDto(
      date = date.toDayNumber(),
      name = name
)

fun UserNameDto.toRegionModel() = UserName(
      date = date,
      name = name
)
