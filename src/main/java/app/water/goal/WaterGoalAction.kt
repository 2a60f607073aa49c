/*
 * Reducer actions for the water goal screen; GotWaterGoal brings a stored millilitre goal.
 */
package app.water.goal

import com.soywiz.klock.Date as DateHelper
import app.water.WaterUnit

sealed interface WaterGoalAction  {
    data class GotWaterGoal(val goalMl: Float, val waterUnit: WaterUnit, val appDate: DateHelper) :
        WaterGoalAction

}
