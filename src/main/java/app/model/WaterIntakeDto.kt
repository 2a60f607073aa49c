/*
 * Maps one water intake record to WaterIntakeEntity.
 */
package app.model

import app.entity.WaterIntakeEntity
import app.model.date.Day
import app.model2.DateTimeValue
import app.model2.DbDay
import app.util.DateUtils

/**
 * represents a record of water intake for certain day
 */
data class WaterIntakeDto(
    val id: Long,
    val date: Day,
    val time: Day,
    val ml: Float
) {
    /**
     * As a body property, this is computed at construction and left out of equals, hashCode and
     * toString.
     */
    private val timestamp = DateUtils.toDate(time)

    /**
     * date becomes a DbDay and time a DateTimeValue, both built from unixMillis.
     */
    fun toModel(): WaterIntakeEntity {
        return WaterIntakeEntity(
            id = id,
            date = DbDay(date.unixMillis),
            time = DateTimeValue(time.unixMillis),
            ml = ml)
    }
}
