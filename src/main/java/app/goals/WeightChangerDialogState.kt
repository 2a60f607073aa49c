/*
 * Holds the weight sheet's render state: the unit, the stone, integer and tenths picker values,
 * the goal flags and the shown day, which default to MassUnit and DateRepository.defaultDay().
 */
package app.goals

import app.data.repository.DateRepository
import app.model.DayNumber
import app.diet.MassUnit
import app.diet.WeightMetric

data class WeightChangerDialogState(
    val metric: WeightMetric = MassUnit,
    val fieldSt: Int = 0,
    val fieldInteger: Int = 0,
    val fieldDecimal: Int = 0,
    val recalculateGoals: Boolean = false,
    val isGoalsAuto: Boolean = false,
    val selectedDate: DayNumber = DateRepository.defaultDay()
)
