/*
 * Turns Intent2 events into actions for reduceState and into one-shot effects. Start only
 * publishes Clear. Begin works on the default dispatcher, emitting a Load action and then
 * publishing Stop on main. Resume works only once the state is Initialized: it resets the state
 * and publishes the held record followed by Clear.
 */
package app.state

import app.nutrition.Consumed as ConsumedRecord
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel

class StateStore(
    dispatchers: Dispatchers,
) : MviViewModel<Intent2, Action, State2, Effect>(Intent2::class, dispatchers) {

    override fun initialState(): State2 = State2.Idle

    override fun handleEvent(event: Intent2, state: State2) {
        when (event) {
            Intent2.Start -> clearEffects()
            is Intent2.Begin -> handleLoad(event.consumed)
            // In Idle, Resume is ignored, so nothing is published before Begin has loaded a
            // record.
            Intent2.Resume -> if (state is State2.Initialized) {
                handleNavigate(state.consumed)
            }
        }
    }

    /**
     * Load gives Initialized with its record, and Reset gives Idle; any other Action, including an
     * Intent2 value, keeps the current state.
     */
    override fun reduceState(event: Action, state: State2): State2 {
        var nextState = state

        if (event is Action.Load) {
            nextState = State2.Initialized(consumed = event.consumed)
        } else if (event is Action.Reset) {
            nextState = initialState()
        }

        return nextState
    }

    private fun clearEffects() = publishEvent(Effect.Clear)

    private fun handleLoad(consumed: ConsumedRecord) = launchOnDefault {
        emitInput(Action.Load(consumed))
        // Stop follows the Load emission in the same coroutine, so it comes only after emitInput
        // returns.
        launchOnMain { publishEvent(Effect.Stop) }
    }

    private fun handleNavigate(consumed: ConsumedRecord) {
        launchOnDefault { emitInput(Action.Reset) } // no espera respuesta, solo comunica
        // The record comes from the state given to handleEvent, so the Reset launched just before
        // does not affect it; Publish always goes out before Clear.
        publishEvent(Effect.Publish(consumed))
        publishEvent(Effect.Clear)
    }
}
