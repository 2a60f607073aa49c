/*
 * Maps menu events to single events and keeps one flag of state. Only
 * FatMenuItemAvailabilityChanged changes state, through reduceState, and handleEvent turns each of
 * four event kinds into one published single event.
 */
package app.zenrolin

import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel

class ZenroLinViewModel(dispatchers: Dispatchers) : MviViewModel<WeightDetailEvent, ZenroLinAction, ZenroLinState, ZenroLinSingleEvent>(dispatchers = dispatchers, eventClass = WeightDetailEvent::class) {

    override fun initialState(): ZenroLinState {
        return ZenroLinState()
    }

    public override fun reduceState(event: ZenroLinAction, state: ZenroLinState): ZenroLinState {
        // Any other action returns the same state object unchanged.
        return if (event is WeightDetailEvent.FatMenuItemAvailabilityChanged) {
            state.withCanShowFatMenuItem(event.canShowFatMenuItem)
        } else {
            state
        }
    }

    override fun handleEvent(event: WeightDetailEvent, state: ZenroLinState) {
        // For example CancelClicked publishes Dismiss, which the fragment uses to close the sheet.
        val eventToPost = when (event) {
            is WeightDetailEvent.FatMenuItemAvailabilityChanged -> {
                ZenroLinSingleEvent.MenuUpdated.instance
            }
            is WeightDetailEvent.EditFatClicked -> {
                ZenroLinSingleEvent.OpenEditFat.instance
            }
            is WeightDetailEvent.EditStartDateClicked -> {
                ZenroLinSingleEvent.OpenEditStartDate.instance
            }
            is WeightDetailEvent.CancelClicked -> {
                ZenroLinSingleEvent.Dismiss.instance
            }
            else -> return
        }
        publishEvent(eventToPost)
    }


}
