/*
 * Maps stored ages to AgeDto with a DayNumber date, and maps AgeDto to Age by wrapping the date in
 * DayDate.
 */
package app.model

import app.diet.Age
import app.entity.AgeEntity
import app.model2.toDayNumber
import time.DayDate

fun AgeEntity.toAgeDto(): AgeDto = AgeDto(date.toDayNumber(), age)

fun AgeDto.toAgeModel(): Age = Age(DayDate(date), age)
