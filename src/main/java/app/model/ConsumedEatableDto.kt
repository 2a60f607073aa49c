/*
 * Holds one consumed food entry tied to a calendar Day and converts it to ConsumedDto.
 */
package app.model

import app.model.date.Day
import app.time.Timestamp

data class ConsumedEatableDto(var id: Long?,
                              val servingAmount: Float,
                              val currentServingPosition: Int,
                              var consumable: FoodItem,
                              var isArchived: Boolean,
                              val date: Day,
                              var dailyOrder: Int?,
                              val dailyBreakdown: MealBreakdown) {
    /**
     * Copies each field in order; only date changes, becoming a Timestamp built from the day's
     * unixMillisLong.
     */
    fun toEntity() = ConsumedDto(
        id,
        servingAmount,
        currentServingPosition,
        consumable,
        isArchived,
        Timestamp.of(date.unixMillisLong),
        dailyOrder,
        dailyBreakdown)
}
