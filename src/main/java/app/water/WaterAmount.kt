/*
 * Sealed set of amount forms: a plain float, a date, a water unit, or millilitres.
 */
package app.water

import com.soywiz.klock.Date as RDate

sealed interface WaterAmount {
    class FloatAmount(val amount: Float): WaterAmount
    class IntAmount(val date: RDate): WaterAmount
    class UnitAmount(val waterUnit: WaterUnit): WaterAmount
    class MlAmount(val amount: Float): WaterAmount
}
