/*
 * Snapshot of the day's water tracking, keeping totals in millilitres and showing them in the
 * selected unit.
 */
package app.water

import com.soywiz.klock.Date as RDate
import com.soywiz.klock.DateTime as RTime

data class WaterState(
    val currentAppDate: RDate = RTime.nowLocal().local.date,
    val consumedMl: Float = 0f,
    val bufferMl: Float = 0f,
    val waterUnit: WaterUnit = WaterUnit.ML,
    val goalMl: Float = 0f,
) {


    val remainingPortion: WaterPortion by lazy {
        // Goes negative once consumption passes the goal; e.g. goal 2000 and consumed 1500 leave
        // 500 ml, divided by waterUnit.ml.
        WaterPortion(waterUnit, (goalMl - consumedMl) / waterUnit.ml)
    }
    val consumedPortion: WaterPortion by lazy {
        WaterPortion(waterUnit, consumedMl / waterUnit.ml)
    }

    // Preset portions offered for the unit the remaining amount is shown in
    val portionPresets = when (remainingPortion.unit) {
        // Reading remainingPortion here forces its lazy value while the state is being built.
        WaterUnit.ML -> WaterPresets.ml
        WaterUnit.OZ -> WaterPresets.oz
        WaterUnit.CUP -> WaterPresets.cup
    }

}
