package app.water.goal

import app.ui.DrawerHelper
import app.util.Amount
import app.util.DateHelper
import app.water.WaterUnit

data class WaterGoalState(
    val goalField: String = "",
    val initialGoal: Float = 0f,
    val waterUnit: WaterUnit = WaterUnit.ML,
    val appDate: DateHelper = Amount.toAppDate(Amount.now()),
) {

    /**
     * Recomputed on every copy, so it always matches goalField.
     */
    val parsedGoal: Float = DrawerHelper.parseFloat(goalField)
    /**
     * Goal converted to millilitres using the current unit.
     */
    val goalMl: Float by lazy { parsedGoal * waterUnit.ml }
}
