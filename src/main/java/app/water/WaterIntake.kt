/*
 * Timed intake stored in millilitres, convertible into a portion of any given unit.
 */
package app.water

import com.soywiz.klock.DateTime as RTime

data class WaterIntake(
    val id: Long,
    val mlValue: Float,
    val dateTime: RTime
) {
    fun toPortion(unit: WaterUnit) = WaterPortion(
        unit, mlValue / unit.ml
    )
}
