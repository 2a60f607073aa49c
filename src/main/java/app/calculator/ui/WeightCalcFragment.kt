package app.calculator.ui

import app.calc2.CalculatorAction
import app.calc2.ScreensState
import keto.droid.zenrovel.com.ketodiettracker.R

class WeightCalcFragment : WeightFragment() {

    /**
     * Here the weight field and the st field both feed the current weight; the state is read
     * from currentWeight.
     */
    override fun buildWeightAction(weight: Float?): CalculatorAction = CalculatorAction.SetCurrentWeight(weight)

    override fun buildStAction(st: Float?): CalculatorAction = CalculatorAction.SetCurrentWeightStones(st)

    override fun toWeightState(screens: ScreensState) = screens.currentWeight

    override val layoutRes: Int
        get() = R.layout.fragment_calc_weight2
}
