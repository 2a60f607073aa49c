/*
 * Maps TallEntity to TallDto, turning its date into a day number, and TallDto to TallValue,
 * wrapping that number in DayDate.
 */
package app.model

import app.entity.TallEntity
import app.model2.DateConversions
import app.nutrition.TallValue
import time.DayDate

fun TallEntity.toTipModel(): TallDto {
    return TallDto(
        date = DateConversions.toDayNumber(date = date),
        tall = tall
    )
}

fun TallDto.toViewModel(): TallValue {
    return TallValue(
        date = DayDate(date),
        tallSM = tall
    )
}
