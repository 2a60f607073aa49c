/*
 * Converts activity levels between three enums: the nutrition domain one, the stored one and this
 * package's ActivityLevel. It also moves daily effort records across those layers. ActivityLevel
 * sits in the middle: stored data enters through toActivityLevelFromDto and toDailyEffort, and
 * leaves through toActivityLevelDto or toActivityLevelDomain. Every when here is an expression
 * over all five constants with no else branch, so a constant added to any of the enums fails
 * compilation until each mapper handles it.
 */
package app.model

import app.entity.DailyEffortEntity
import app.model2.toDayNumber
import app.model2.PhysicalActivity as DbAL
import app.nutrition.DailyEfforts
import app.nutrition.ActivityLevel as DomainAL

fun DomainAL.toActivityLevel(): ActivityLevel = when (this) {
    DomainAL.SEDENTARY          -> ActivityLevel.SEDENTARY
    DomainAL.LIGHTLY_ACTIVE     -> ActivityLevel.LIGHTLY_ACTIVE
    DomainAL.MODERATELY_ACTIVE  -> ActivityLevel.MODERATELY_ACTIVE
    DomainAL.VERY_ACTIVE        -> ActivityLevel.VERY_ACTIVE
    DomainAL.EXTREMELY_ACTIVE   -> ActivityLevel.EXTREMELY_ACTIVE
}

fun DbAL.toActivityLevelFromDto(): ActivityLevel = when (this) {
    DbAL.SEDENTARY          -> ActivityLevel.SEDENTARY
    DbAL.LIGHTLY_ACTIVE     -> ActivityLevel.LIGHTLY_ACTIVE
    DbAL.MODERATELY_ACTIVE  -> ActivityLevel.MODERATELY_ACTIVE
    DbAL.VERY_ACTIVE        -> ActivityLevel.VERY_ACTIVE
    DbAL.EXTREMELY_ACTIVE   -> ActivityLevel.EXTREMELY_ACTIVE
}

/**
 * The stored day becomes a DayNumber through toDayNumber, and the stored activity goes through
 * toActivityLevelFromDto.
 */
fun DailyEffortEntity.toDailyEffort(): DailyEffortDto =
    DailyEffortDto(date.toDayNumber(), physicalActivity.toActivityLevelFromDto())


fun ActivityLevel.toActivityLevelDto(): DbAL = when (this) {
    ActivityLevel.SEDENTARY          -> DbAL.SEDENTARY
    ActivityLevel.LIGHTLY_ACTIVE     -> DbAL.LIGHTLY_ACTIVE
    ActivityLevel.MODERATELY_ACTIVE  -> DbAL.MODERATELY_ACTIVE
    ActivityLevel.VERY_ACTIVE        -> DbAL.VERY_ACTIVE
    ActivityLevel.EXTREMELY_ACTIVE   -> DbAL.EXTREMELY_ACTIVE
}

fun ActivityLevel.toActivityLevelDomain(): DomainAL = when (this) {
    ActivityLevel.SEDENTARY          -> DomainAL.SEDENTARY
    ActivityLevel.LIGHTLY_ACTIVE     -> DomainAL.LIGHTLY_ACTIVE
    ActivityLevel.MODERATELY_ACTIVE  -> DomainAL.MODERATELY_ACTIVE
    ActivityLevel.VERY_ACTIVE        -> DomainAL.VERY_ACTIVE
    ActivityLevel.EXTREMELY_ACTIVE   -> DomainAL.EXTREMELY_ACTIVE
}

/**
 * The DayNumber passes through as it is, and only the effort is mapped to the domain enum.
 */
fun DailyEffortDto.toDailyEffortModel(): DailyEfforts =
    DailyEfforts( date, this.effort.toActivityLevelDomain())
