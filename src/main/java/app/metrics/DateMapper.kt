/*
 * Copies a FatEntity's fat percent into a DailyFat, building its Date from the entity's
 * date.dateTime.
 */
package app.metrics

import app.diet.DailyFat
import app.entity.FatEntity
import java.util.Date

object DateMapper {
    fun toRecord(entity: FatEntity): DailyFat {
        return DailyFat(
            date = Date(entity.date.dateTime),
            fatPercent = entity.fatPercent,
        )
    }
}
