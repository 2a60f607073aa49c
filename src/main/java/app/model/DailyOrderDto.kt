/*
 * Holds an item's id, its position within the day and its meal breakdown, and builds a
 * ConsumedEntity.Order with the breakdown passed through toMealSlot.
 */
package app.model

import app.entity.ConsumedEntity

data class DailyOrderDto(
    val id: Long ,
    var dailyOrder: Int,
    val dailyBreakdown: MealBreakdown,
) {
    fun toDailyOrderItem() = ConsumedEntity.Order(
        id = id,
        dailyOrder = dailyOrder,
        dailyBreakdown = dailyBreakdown.toMealSlot()
    )
}
