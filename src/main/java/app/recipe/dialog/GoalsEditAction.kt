/*
 * Lists each message the goals editor view model accepts. These are mode selection, reset and
 * confirm, four slider values, two boolean flags and a nested group of four range updates.
 */
package app.recipe.dialog

sealed interface GoalsEditAction : RecipeSource {
    object CacheModeAction : GoalsEditAction
    object PersistModeAction : GoalsEditAction
    object ResetAction : GoalsEditAction
    class ProteinSliderChange(val value: Float) : GoalsEditAction
    class CarbsSliderChange(val value: Float) : GoalsEditAction
    class FiberSliderChange(val value: Float) : GoalsEditAction
    class FatSliderChange(val value: Float) : GoalsEditAction
    class FirstStartChange(val value: Boolean) : GoalsEditAction
    class CountNetCarbsChange(val value: Boolean) : GoalsEditAction
    object ConfirmAction : GoalsEditAction

    /**
     * This nested interface groups the four range updates, so a handler can match all of them with
     * one type check.
     */
    interface SliderRangeAction : GoalsEditAction {
        class ProteinRangeChange(val value: Float) : SliderRangeAction
        class CarbsRangeChange(val value: Float) : SliderRangeAction
        class FiberRangeChange(val value: Float) : SliderRangeAction
        class FatRangeChange(val value: Float) : SliderRangeAction
    }
}
