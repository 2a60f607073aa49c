/*
 * Defines the closed set of actions the calculator flow sends as CalculatorEvents: setters that
 * each carry one answer or unit choice, navigation and dialog signals, and ScreenListState, which
 * turns a ScreensState snapshot into navigation commands. Because the interface is sealed, the
 * compiler can check a when over it for exhaustiveness.
 */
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
    class ShowNextScreen(val enabled: Boolean) : CalculatorAction
    class ShowPreviousScreen(val enabled: Boolean = false) : CalculatorAction
    /**
     * Age, weights, stones, height, inches and fat percent are nullable in these setters, so
     * handlers must accept null as well as a number.
     */
    class SetAge(val age: Int?) : CalculatorAction
    class SetBadHabits(val badHabit: Set<*>) : CalculatorAction
    class SetCurrentWeight(val currentWeight: Float?) : CalculatorAction
    class SetCurrentWeightStones(val stones: Float?) : CalculatorAction
    class SetDailyActivity(val dailyActivity: ActivityLevel) : CalculatorAction
    class SetDesiredWeight(val desiredWeight: Float?) : CalculatorAction
    class SetDesiredWeightStones(val stones: Float?) : CalculatorAction
    class SetWeightExpectations(val weightExpectations: GoalType) : CalculatorAction
    class SetDreamQuality(val dreamQuality: DreamLevel) : CalculatorAction
    class SetFatPercent(val fatPercent: Float?) : CalculatorAction
    /**
     * Unlike SetFatPercent, this picker variant never carries null.
     */
    class SetFatPercentFromPicker(val fatPercent: Float) : CalculatorAction
    class SetGender(val gender: Gender) : CalculatorAction
    class SetNotEat(val notEat: NotEat.NotEatValue, val enabled: Boolean) : CalculatorAction
    class SetHeight(val height: Float?) : CalculatorAction
    class SetHeightInches(val inches: Float?) : CalculatorAction
    class SetUsername(val username: String) : CalculatorAction
    class SetWaterDrink(val waterDrink: WaterIntake) : CalculatorAction
    class LoadScreens(val keepFirstScreen: Boolean, val isFirstStartMode: Boolean, val isNotificationsEnabled: Boolean) : CalculatorAction
    data class NotificationDialogResult(val notificationAllowed: Boolean) : CalculatorAction
    object BackAction : CalculatorAction
    object ConfirmAction : CalculatorAction

    /**
     * Bundles the notification and first-start flags with the screen list from which items is
     * derived.
     */
    class ScreenListState(
        val isNotificationsEnabled: Boolean,
        val isFirstStartMode: Boolean,
        val screens: ScreensState,
    ) : CalculatorAction {
        /**
         * Lazy, so the commands are built once on first access from the screens given at
         * construction. Example: screens A, B, C, D with currentScreenPosition 2 give New(A),
         * Next(B), Next(C), and D is dropped. A negative position gives an empty list.
         */
        val items by lazy {
            screens.screens.mapIndexedNotNull { index, screen ->
                if (index <= screens.currentScreenPosition) {
                    // Only index 0 becomes New; every later kept screen becomes Next.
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

    class SetLengthMetric(val lengthMetric: LengthMetricBase) : CalculatorAction
    class SetWeightMetric(val weightMetric: WeightMetric) : CalculatorAction
    data class ToggleFatPicker(val open: Boolean) : CalculatorAction
}
