/*
 * Wraps a DateTime and a water goal as a Requestable, whose toModel delegates to toWaterGoalDto,
 * which copies both fields into a WaterGoalDto.
 */
package app.nutrition

import app.activity.Requestable
import app.model.WaterGoalDto
import com.soywiz.klock.DateTime

data class WaterGoalModel(
    val date: DateTime,
    val waterGoal: Float
) : Requestable<WaterGoalDto> {
    override fun toModel() = toWaterGoalDto()

    fun toWaterGoalDto(): WaterGoalDto = WaterGoalDto(date, waterGoal)
}
