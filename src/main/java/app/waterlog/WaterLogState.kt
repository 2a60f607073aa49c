package app.waterlog

import date.AppDate
import date.DateHelper
import app.water.WaterIntake
import app.water.WaterUnit

data class WaterLogState(
	val waterIntakes: List<WaterIntake> = emptyList(),
	val removedWaterIntakes: List<WaterIntake> = emptyList(),
	val waterUnit: WaterUnit = WaterUnit.ML,
	val appDate: AppDate = DateHelper.now().toAppDate(),
) {
	/**
	 * Union deduplicates by equality, so an intent removed twice or still present in waterIntakes
	 * appears once.
	 */
	val allIntakes by lazy { waterIntakes union removedWaterIntakes }
}
