package app.calculator.ui

import app.calc2.CalculatorAction
import app.calc2.ScreensState
import app.calc2.UserAnswer
import keto.droid.zenrovel.com.ketodiettracker.R

class GoalWeightFragment : WeightFragment() {
    override val layoutRes: Int
        get() = R.layout.fragment_calc_goal_weight

    /**
     * The goal screen keeps WeightFragment's behaviour but writes to the desired weight and reads
     * desiredWeight.
     */
    override fun buildWeightAction(weight: Float?): CalculatorAction = CalculatorAction.SetDesiredWeight(weight)

    override fun buildStAction(st: Float?): CalculatorAction = CalculatorAction.SetDesiredWeightStones(st)

    override fun toWeightState(screens: ScreensState): UserAnswer.WeightGoal = screens.deshiredWeight
}
