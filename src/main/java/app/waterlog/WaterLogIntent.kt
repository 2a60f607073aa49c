/*
 * User intents from the sheet; each is also a WaterLogAction, so reduceState receives them
 * alongside the loaded-data actions.
 */
package app.waterlog

import app.water.WaterIntake
import app.water.WaterUnit

sealed interface WaterLogIntent : WaterLogAction {
	class RemoveIntake(val waterIntake: WaterIntake) : WaterLogIntent
	object SaveIntakes : WaterLogIntent
	class SetWaterUnit(val waterUnit: WaterUnit) : WaterLogIntent
}
