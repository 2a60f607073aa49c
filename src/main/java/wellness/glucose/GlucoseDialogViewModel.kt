/*
 * Holds the glucose dialog's logic as an MviViewModel. reduceState turns each state-changing event
 * into a new GlucoseDialogState, and handleEvent turns events into one-off ViewEffects or an
 * analytics call. A ResetEvent seeds both the cached and the current value, text changes mark the
 * state as edited, and SaveEvent records that a save happened. When the sheet is dismissed, the
 * dialog's CheckoutErrorLogger event reports whether data existed, whether it changed and whether
 * it was saved.
 */
package wellness.glucose

import app.helpers.AnalyticsTracker
import app.coroutines.Dispatchers as DispatcherProvider
import mvi.viewmodel.MviViewModel
import parsing.parseGlucose
import result.Validation
import wellness.glucose.BaseIngredient.CheckoutErrorLogger
import wellness.glucose.BaseIngredient.ResetEvent
import wellness.glucose.BaseIngredient.SaveEvent
import wellness.glucose.BaseIngredient.TextChangedEvent

class GlucoseDialogViewModel(dispatchers: DispatcherProvider) : MviViewModel<BaseIngredient, StateChangeEvent, GlucoseDialogState, ViewEffect>(
    BaseIngredient::class,
    dispatchers
) {
    /**
     * Logs one analytics event carrying three boolean flags, spreading the pairs into the
     * tracker's vararg parameters.
     */
    private fun trackSave(hasData: Boolean, dataModified: Boolean, wasSaved: Boolean) =
        AnalyticsTracker.trackEvent(
            "Wellness_Glucose_Editor",
            *arrayOf(
                "hasData" to hasData,
                "dataModified" to dataModified,
                "wasSaved" to wasSaved
            )
        )

    override fun reduceState(event: StateChangeEvent, state: GlucoseDialogState): GlucoseDialogState =
        when (event) {
            // Blank input becomes 0 once a value was cached, otherwise it stays empty
            is TextChangedEvent -> state.copy(
                changed = true,
                glucoseValue = event.text?.takeUnless { it.isBlank() }?.parseGlucose()
                    ?: if (state.cachedGlucoseValue is Validation.Empty) null else 0f
            )
            is ResetEvent -> state.copy(
                changed = false,
                isSaved = false,
                cachedGlucoseValue = SettingsDataSource.toValidation(event.value),
                glucoseValue = event.value
            )
            is SaveEvent -> state.copy(isSaved = true)
            else -> state
        }

    override fun initialState(): GlucoseDialogState = GlucoseDialogState()

    override fun handleEvent(ingredient: BaseIngredient, state: GlucoseDialogState) {
        when (ingredient) {
            is ResetEvent -> publishEvent(ViewEffect.ResetEffect)

            // Publishes the save result only for a Valid display value; an Empty or Invalid value
            // produces no effect, so the dialog stays open.
            SaveEvent -> state.displayValue.let { value ->
                if (value is Validation.Valid) {
                    publishEvent(ViewEffect.ShowValidationEffect((value.data as Float).toFloat()))
                }
            }

            BaseIngredient.CloseEvent -> publishEvent(ViewEffect.DismissEffect)

            CheckoutErrorLogger -> trackSave(
                hasData = state.cachedGlucoseValue !is Validation.Empty,
                dataModified = state.displayValue != state.cachedGlucoseValue,
                wasSaved = state.isSaved
            )

            else -> Unit
        }
    }
}
