package app.model

import app.model2.DateConversions
import app.nutrition.NotEat
import time.DayDate

/**
 * Extension functions to map between NotEat entity and DTO
 */

fun app.entity.NotEatEntity.toNotEatDto(): NotEatDto {
    // The entity's date is turned into a day number before use as NotEatDto's int date.
    return NotEatDto(
        DateConversions.toDayNumber(date),
        notEat
    )
}

fun NotEatDto.toNotEat(): NotEat {
    return NotEat(
        DayDate(date),
        notEat
    )
}
