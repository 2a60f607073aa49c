package app.nutrition

import app.activity.Requestable
import app.model.WaterGoalDto
import com.soywiz.klock.DateTime as f_2

data class WaterGoalModel(
    val date: f_2,
    val waterGoal: Float
) : Requestable<WaterGoalDto> {
    override fun toModel() = toWaterGoalDto()

    /**
     * Sends the date and the goal unchanged.
     */
    fun toWaterGoalDto(): WaterGoalDto = WaterGoalDto(date, waterGoal)
}
