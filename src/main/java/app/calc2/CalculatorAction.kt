package app.calc2

import app.diet.LengthMetricBase
import app.diet.WeightMetric
import app.nutrition.ActivityLevel
import app.nutrition.DreamLevel
import app.nutrition.Gender
import app.nutrition.GoalType
import app.nutrition.NotEat
import app.nutrition.WaterIntake
import navigation.NavCommand

sealed interface CalculatorAction : CalculatorEvent {
    class SetCountNetCarbs(val enabled: Boolean) : CalculatorAction
    class SetAutocorrection(val enabled: Boolean = false) : CalculatorAction
    class SetMaxCarbs(val maxCarbs: Int?) : CalculatorAction
    class SetBadHabits(val badHabit: Set<*>) : CalculatorAction
    class SetWeightGoal(val weightGoal: Float?) : CalculatorAction
    class SetStartWeight(val startWeight: Float?) : CalculatorAction
    class SetDailyActivity(val dailyActivity: ActivityLevel) : CalculatorAction
    class SetTargetWeight(val targetWeight: Float?) : CalculatorAction
    class SetHeight(val height: Float?) : CalculatorAction
    class SetWeightExpectations(val weightExpectations: GoalType) : CalculatorAction
    class SetDreamQuality(val dreamQuality: DreamLevel) : CalculatorAction
    class SetAge(val age: Float?) : CalculatorAction
    class SetFloatValue(val floatValue: Float) : CalculatorAction
    class SetGender(val gender: Gender) : CalculatorAction
    class SetNotEat(val notEat: NotEat.NotEatValue, val enabled: Boolean) : CalculatorAction
    class SetWeightLoss(val weightLoss: Float?) : CalculatorAction
    class SetWaterGoal(val waterGoal: Float?) : CalculatorAction
    class SetUsername(val username: String) : CalculatorAction
    class SetWaterDrink(val waterDrink: WaterIntake) : CalculatorAction
    class SetThreeFlags(val first: Boolean, val second: Boolean, val third: Boolean) : CalculatorAction
    data class NotificationDialogResult(val notificationAllowed: Boolean) : CalculatorAction
    object ResetAction : CalculatorAction
    object ConfirmAction : CalculatorAction

    class ScreenListState(
        val countNetCarbs: Boolean,
        val autocorrectionMode: Boolean,
        val screens: ScreensState,
    ) : CalculatorAction {
        /**
         * Rebuilds the back stack up to and including the current screen, for example when
         * restoring. With five screens and currentScreenPosition 2 this gives New(s0), Next(s1),
         * Next(s2). A negative position gives an empty list.
         */
        val items by lazy {
            // Lazy, so the list is built once on first read from the screens passed in. Later
            // changes to the position are not reflected.
            screens.screens.mapIndexedNotNull { index, screen ->
                if (index <= screens.currentScreenPosition) {
                    // The first screen must be New so it starts a fresh stack. Every later screen
                    // is pushed on top of it.
                    if (index == 0) {
                        NavCommand.New(screen)
                    } else {
                        NavCommand.Next(screen)
                    }
                } else {
                    null
                }
            }
        }
    }

    class SetMetric(val metric: LengthMetricBase) : CalculatorAction
    class SetNewMetric(val newMetric: WeightMetric) : CalculatorAction
    data class ToggleFatPicker(val open: Boolean) : CalculatorAction
}
