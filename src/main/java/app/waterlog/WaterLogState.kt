package app.waterlog

import com.soywiz.klock.Date as AppDate
import com.soywiz.klock.DateTimeTz
import app.water.WaterIntake
import app.water.WaterUnit

data class WaterLogState(
	val waterIntakes: List<WaterIntake> = emptyList(),
	val removedWaterIntakes: List<WaterIntake> = emptyList(),
	val waterUnit: WaterUnit = WaterUnit.ML,
	val appDate: AppDate = DateTimeTz.nowLocal().local.date,
) {
	/**
	 * The intakes the sheet lists: the day's intakes less those marked removed (deleted on Save).
	 */
	val allIntakes by lazy { waterIntakes subtract removedWaterIntakes }
}
