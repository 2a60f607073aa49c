/*
 * Inputs the view model builds itself from loaded data and the stored unit, which reduceState
 * folds into state.
 */
package app.waterlog

import com.soywiz.klock.Date as AppDate
import app.water.WaterIntake
import app.water.WaterUnit

sealed interface WaterLogAction {
	class DataLoaded(val waterIntakes: List<WaterIntake>, val appDate: AppDate) : WaterLogAction
	class UnitChanged(val unit: WaterUnit) : WaterLogAction
}
