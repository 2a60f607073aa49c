/*
 * Turns BaseIngredient inputs into KetonesDialogState and, for some inputs, into KetonesEvent
 * outputs for the dialog. reduceState builds the next state: a reset loads a stored value, a text
 * edit parses the typed number, and save marks the state saved. handleEvent reacts using the state
 * passed to it. It publishes Reset, Close, or a Save that carries the validated number, and on
 * dismissal it sends an analytics event.
 */
package app.ui.ketones

import app.helpers.AnalyticsTracker
import app.coroutines.Dispatchers
import format.parseFloat
import mvi.viewmodel.MviViewModel
import result.Validation

class KetonesViewModel : MviViewModel<BaseIngredient, KetonesInput, KetonesDialogState, KetonesEvent> {
    constructor(dispatchers: Dispatchers) : super(BaseIngredient::class, dispatchers)

    private fun trackEditorEvent(beforeWasNull: Boolean, changed: Boolean, saved: Boolean) {
            AnalyticsTracker.trackEvent("Wellness_Ketones_Editor",
                "hasData" to beforeWasNull,
                "dataModified" to changed,
                "wasSaved" to saved)
    }

    override fun initialState(): KetonesDialogState {
        return KetonesDialogState()
    }

    override fun reduceState(event: KetonesInput, currentState: KetonesDialogState):
            KetonesDialogState {
        return when (event) {
            is BaseIngredient.ResetEvent -> {
                // A reset replaces the whole state: the incoming value becomes both the edited
                // value and the cached baseline, with changed and isSaved cleared.
                KetonesDialogState(
                    ketonesValue = event.value,
                    cachedKetonesValue = event.value.validatedFor(),
                    isSaved = false,
                    changed = false
                )
            }
            is BaseIngredient.TextChangedEvent -> {
                val ketonesNullable = event.text?.takeIf { event.text.isNotBlank() }
                // Clearing a previously stored value gives 0 instead of no value
                val ketonesValue = ketonesNullable?.let {
                    val floatString = ketonesNullable
                    parseFloat(floatString)
                } ?: if (currentState.cachedKetonesValue !is Validation.Empty) {
                    0f
                } else {
                    null
                }
                // Every text change sets changed, even when the parsed number equals the previous
                // one.
                currentState.copy(ketonesValue = ketonesValue, changed = true)
            }
            is BaseIngredient.SaveEvent -> {
                currentState.copy(isSaved = true)
            }
            else -> {
                currentState
            }
        }
    }

    override fun handleEvent(event: BaseIngredient, currentState: KetonesDialogState) {
        when (event) {
            is BaseIngredient.ResetEvent -> {
                publishEvent(KetonesEvent.Reset)
            }
            BaseIngredient.SaveEvent -> {
                // Only a Valid display value publishes Save; Empty or Invalid publishes nothing,
                // so the dialog stays open.
                val validation = currentState.displayValue
                (validation as? Validation.Valid)?.also { valid ->
                    val ketonesEntry = (valid.data as Number).toFloat()
                    publishEvent(KetonesEvent.Save(ketonesEntry))
                }
            }
            BaseIngredient.CloseEvent -> {
                publishEvent(KetonesEvent.Close)
            }
            BaseIngredient.CheckoutErrorLogger -> {
                // True when a value was loaded before editing; it is reported under the key
                // hasData.
                val beforeWasNull = currentState.cachedKetonesValue !is Validation.Empty
                // Compares the validated values rather than tracking typing, so edits that end at
                // a value whose Validation equals the cached one count as unchanged.
                val changed = currentState.displayValue != currentState.cachedKetonesValue
                val saved = currentState.isSaved
                trackEditorEvent(beforeWasNull,changed,saved)
            }
            else -> {}
        }
    }


}
