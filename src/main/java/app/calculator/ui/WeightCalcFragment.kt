package app.calculator.ui

import app.calc2.CalculatorAction
import app.calc2.ScreensState
import keto.droid.zenrovel.com.ketodiettracker.R

class WeightCalcFragment : WeightFragment() {

    /**
     * Here the weight field feeds the goal weight and the st field feeds the start weight; the
     * state is read from currentWeight.
     */
    override fun buildWeightAction(weight: Float?): CalculatorAction = CalculatorAction.SetWeightGoal(weight)

    override fun buildStAction(st: Float?): CalculatorAction = CalculatorAction.SetStartWeight(st)

    override fun toWeightState(screens: ScreensState) = screens.currentWeight

    override val layoutRes: Int
        get() = R.layout.fragment_calc_weight2
}
