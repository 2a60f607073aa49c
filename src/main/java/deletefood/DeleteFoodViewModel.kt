/*
 * Runs the delete-confirmation flow for one food item. A Delete event clears the confirmed flag
 * and, on the default dispatcher, emits a Consume input that reduceState turns into Initialized,
 * then publishes Refresh on main. Confirm in that state publishes Consumed and Close once and
 * emits Reset, returning the state to Idle; Dismiss just publishes Close.
 */
package deletefood

import app.coroutines.Dispatchers
import app.nutrition.EatableFullId
import mvi.viewmodel.MviViewModel

class DeleteFoodViewModel(dispatchers: Dispatchers) : MviViewModel<DeleteEvent, ConsumeAction, DeleteState, ConsumeEffect>(
    DeleteEvent::class, dispatchers
) {

    /**
     * Guards against repeated Confirm; set by consumeFood and cleared only by a new Delete.
     */
    private var confirmed = false

    override fun initialState(): DeleteState = DeleteState.Idle

    override fun handleEvent(
        event: DeleteEvent,
        state: DeleteState
    ) {
        when (event) {
            is DeleteEvent.Delete -> {
                confirmed = false
                deleteFood(event.consumableFullId, event.permanent)
            }
            DeleteEvent.Dismiss -> closeDialog()
            // Confirm from Idle is dropped, so nothing is published before Delete has been
            // reduced.
            DeleteEvent.Confirm -> if (state is DeleteState.Initialized) {
                consumeFood(consumableFullId = state.consumableFullId)
            }
        }
    }

    override fun reduceState(
        event: ConsumeAction,
        state: DeleteState
    ): DeleteState = when (event) {
        is ConsumeAction.Consume -> DeleteState.Initialized(
            consumableFullId = event.consumableFullId,
            isConsumed = event.consumed
        )
        ConsumeAction.Reset -> initialState()
        else -> state
    }

    private fun deleteFood(
        consumableFullId: EatableFullId,
        permanent: Boolean
    ) {
        launchOnDefault {
            emitInput(ConsumeAction.Consume(
                consumableFullId = consumableFullId,
                consumed = permanent
            ))
            launchOnMain {
                publishEvent(ConsumeEffect.Refresh)
            }
        }
    }

    private fun consumeFood(consumableFullId: EatableFullId) {
        // A second Confirm before the reset has run still sees the item; it publishes nothing.
        if (confirmed) return
        confirmed = true
        launchOnDefault {
            emitInput(ConsumeAction.Reset)
        }
        publishEvent(ConsumeEffect.Consumed(consumableFullId))
        publishEvent(ConsumeEffect.Close)
    }

    private fun closeDialog() {
        publishEvent(ConsumeEffect.Close)
    }

}
