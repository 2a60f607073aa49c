/*
 * Holds the goal form's raw text, first loaded goal, unit and day, and turns that text into a
 * millilitre goal for saving.
 */
package app.water.goal

import app.util.StringUtils
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.Date as DateHelper
import app.water.WaterUnit

data class WaterGoalState(
    val goalField: String = "",
    val initialGoal: Float = 0f,
    val waterUnit: WaterUnit = WaterUnit.ML,
    val appDate: DateHelper = DateTimeTz.nowLocal().local.date,
) {

    /**
     * Unparsable or empty text counts as zero.
     */
    val parsedGoal: Float = StringUtils.parseFloat(goalField) ?: 0f
    val goalMl: Float by lazy { parsedGoal * waterUnit.ml }
}
