/*
 * Holds a day's water goal and converts it to WaterGoalEntity or WaterGoalModel; neither
 * conversion carries isDefault.
 */
package app.model

import app.activity.DomainEntity
import app.entity.WaterGoalEntity
import app.model.date.Day
import app.model2.DbDay
import app.nutrition.WaterGoalModel

data class WaterGoalDto(val date: Day, val waterGoal: Float, val isDefault: Boolean = false) : DomainEntity {
    /**
     * Stores the day as a DbDay of its unixMillis.
     */
    fun toWaterGoalRecord(): WaterGoalEntity = WaterGoalEntity(DbDay(date.unixMillis), waterGoal)
    fun toWaterGoalModel(): WaterGoalModel = WaterGoalModel(date, waterGoal)
}
