/*
 * Converts a ConsumedDto into a DailyOrderDto; a null id or dailyOrder throws DtoConversionError
 * naming that property.
 */
package app.model

import dto.error.DtoConversionError

fun ConsumedDto.toConsumedEatable(): DailyOrderDto {
    val id = this.id ?: throw DtoConversionError(this, ConsumedDto::id)
    val dailyOrder = this.dailyOrder ?: throw DtoConversionError(this, ConsumedDto::dailyOrder)
    return DailyOrderDto(id, dailyOrder, dailyBreakdown)
}
