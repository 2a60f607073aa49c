/*
 * Holds the record the delete dialog is about. Load puts it into the state through a Consumed
 * action. Confirm publishes it as ConsumedEffect, then Dismiss, and resets the state to
 * Uninitialized. Cancel only dismisses. State changes go through emitInput and reduceState, while
 * one-off effects go through publishEvent.
 */
package ixvilix

import app.coroutines.Dispatchers
import app.nutrition.Consumed as ConsumedRecord
import mvi.viewmodel.MviViewModel

class DeleteConsumedViewModel(
    dispatchers: Dispatchers,
) : MviViewModel<Event, InternalAction, State2, Effect>(
    Event::class, dispatchers
) {
    /**
     * Set by the first Confirm after a Load and cleared by the next Load, so repeated Confirm taps
     * publish the record only once.
     */
    private var confirmed = false

    override fun initialState(): State2 = State2.Uninitialized

    override fun handleEvent(
        event: Event,
        state: State2
    ) {
        when (event) {
            // Consume a Load event by setting the state with this consumable
            is Event.Load -> {
                // A new Load allows a Confirm for the new record.
                confirmed = false
                consume(consumed = event.consumed)
            }

            Event.Cancel -> emitDismiss()

            // Confirm does nothing until a Load has stored a record.
            Event.Confirm -> when(state) {
                is State2.Initialized -> handleLoaded(state.consumed)
                State2.Uninitialized -> {}
            }
        }
    }

    /**
     * Event types also reach this reducer and leave the state unchanged.
     */
    override fun reduceState(event: InternalAction, state: State2): State2 = when(event) {
        is InternalAction.Consumed -> State2.Initialized(consumed = event.consumed)
        // Returning to Uninitialized makes a later Confirm without a new Load do nothing.
        InternalAction.Reset -> initialState()
        else -> state
    }

    /**
     * The state is set off the main thread, then Clear is published on main.
     */
    private fun consume(consumed: ConsumedRecord) = launchOnDefault {
        emitInput(InternalAction.Consumed(consumed = consumed))
        launchOnMain { publishEvent(Effect.Clear) }
    }

    /**
     * The reset runs on the default dispatcher, while both effects go out at once, so a later
     * Confirm may still see the old record; the confirmed flag keeps it from publishing again.
     */
    private fun handleLoaded(consumed: ConsumedRecord) {
        if (confirmed) return
        confirmed = true
        launchOnDefault {
            emitInput(InternalAction.Reset)
        }
        // ConsumedEffect is published before Dismiss, so observers get the record before the
        // dialog closes.
        publishEvent(Effect.ConsumedEffect(consumed = consumed))
        publishEvent(Effect.Dismiss)
    }

    /**
     * Dismiss goes out without a ConsumedEffect, and the stored record and the confirmed flag stay
     * as they are.
     */
    private fun emitDismiss() = publishEvent(Effect.Dismiss)
}
