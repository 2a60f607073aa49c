/*
 * User events for the goal screen; as WaterGoalActions, they also reach the view model's
 * reduceState.
 */
package app.water.goal

import app.water.WaterUnit

sealed interface WaterGoalEvent : WaterGoalAction {
    object SaveGoal : WaterGoalEvent
    data class ChangeGoalFiled(val value: String) : WaterGoalEvent
    data class ChangeUnit(val waterUnit: WaterUnit) : WaterGoalEvent
}
