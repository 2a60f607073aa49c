package app.nutrition

import app.activity.Requestable
import app.model.WaterGoalDto
import r3.f_2

data class WaterGoalModel(
    val date: f_2,
    val waterGoal: Float
) : Requestable {
    /**
     * Sends the date and the goal unchanged.
     */
    override fun toWaterGoalDto(): WaterGoalDto = WaterGoalDto(date, waterGoal)
}
