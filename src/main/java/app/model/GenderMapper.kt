/*
 * Maps stored gender records to this package's Gender, which keeps the record's day as a
 * DayNumber. It also maps Gender to the nutrition enum, where the day is dropped and only male or
 * female remains.
 */
package app.model

import app.entity.GenderEntity
import app.model2.Gender as DbGender
import app.model2.toDayNumber
import app.nutrition.Gender as NutritionGender

fun GenderEntity.toGender(): Gender = when (this.gender) {
    DbGender.MALE -> Gender.Male(date.toDayNumber())
    DbGender.FEMALE -> Gender.Female(date.toDayNumber())
}

fun Gender.toNutritionGender(): NutritionGender = when (this) {
    is Gender.Male -> NutritionGender.MALE
    is Gender.Female -> NutritionGender.FEMALE
}
