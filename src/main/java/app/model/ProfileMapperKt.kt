/*
 * Converts sleep records between layers: a stored DreamEntity becomes a DreamDto, and a DreamDto
 * becomes a domain Dream. The quality value is carried along by enum mappers between DreamLevel,
 * DreamQuality and SleepGoal. Each mapper is a when expression over four matching constants with
 * no else branch, so adding a constant to one of these enums leaves that mapper failing to compile
 * until it is mapped.
 */
package app.model

import app.entity.DreamEntity
import app.model2.DreamQuality
import app.model2.toDayNumber
import app.nutrition.Dream
import app.nutrition.DreamLevel
import time.DayDate

/**
 * Local entity to Api model
 * */
fun DreamEntity.toLocalProfile() =
    DreamDto(
        date = date.toDayNumber(),
        dreamQuality = dreamQuality.toLocalLevelFromDto()
    )

fun DreamLevel.toLocalLevel(): SleepGoal {
    return when(this) {
        DreamLevel.DREAM_MINIMAL -> SleepGoal.DREAM_MINIMAL
        DreamLevel.DREAM_MIDL -> SleepGoal.DREAM_MIDL
        DreamLevel.DREAM_NORMAL -> SleepGoal.DREAM_NORMAL
        DreamLevel.DREAM_HIGH -> SleepGoal.DREAM_HIGH
    }
}
/**
 * This mapping is the one toLocalProfile uses to turn the stored quality into a SleepGoal.
 */
fun DreamQuality.toLocalLevelFromDto(): SleepGoal {
    return when(this) {
        DreamQuality.DREAM_MINIMAL -> SleepGoal.DREAM_MINIMAL
        DreamQuality.DREAM_MIDL -> SleepGoal.DREAM_MIDL
        DreamQuality.DREAM_NORMAL -> SleepGoal.DREAM_NORMAL
        DreamQuality.DREAM_HIGH -> SleepGoal.DREAM_HIGH
    }
}

/**
 * Inverse of toLocalLevelFromDto: mapping a value through both returns the constant it started
 * with.
 */
fun SleepGoal.toDtoLevel(): DreamQuality {
    return when(this) {
        SleepGoal.DREAM_MINIMAL -> DreamQuality.DREAM_MINIMAL
        SleepGoal.DREAM_MIDL -> DreamQuality.DREAM_MIDL
        SleepGoal.DREAM_NORMAL -> DreamQuality.DREAM_NORMAL
        SleepGoal.DREAM_HIGH -> DreamQuality.DREAM_HIGH
    }
}

/**
 * Api model to Domain model
 * */
fun DreamDto.toDomainProfile() =
    Dream(
        date = DayDate(date),
        dreamQuality = dreamQuality.toDomainLevel()
    )
/**
 * Api model to Domain model
 * */
fun SleepGoal.toDomainLevel() : DreamLevel {
    return when(this) {
        SleepGoal.DREAM_MINIMAL -> DreamLevel.DREAM_MINIMAL
        SleepGoal.DREAM_MIDL -> DreamLevel.DREAM_MIDL
        SleepGoal.DREAM_NORMAL -> DreamLevel.DREAM_NORMAL
        SleepGoal.DREAM_HIGH -> DreamLevel.DREAM_HIGH
    }
}
