/*
 * MVI view model for the subscription screen that holds no state of its own. It starts Empty, and
 * its reducer returns the incoming state for every action. Its only output is the one-off results
 * that handleEvent publishes.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

import app.coroutines.Dispatchers
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseEvent
import mvi.viewmodel.MviViewModel
import subscriptions.SubscriptionAction
import subscriptions.SubscriptionState

class PurchasesViewModel(
    dispatchers: Dispatchers
) : MviViewModel<SubscriptionEvent, SubscriptionAction, SubscriptionState, SubscriptionResult>(
    SubscriptionEvent::class,
    dispatchers
) {

    override fun initialState(): SubscriptionState {
        return SubscriptionState.Empty
    }

    override fun handleEvent(
        event: SubscriptionEvent,
        state: SubscriptionState
    ) {
        // Initialize always publishes Navigate; a restore that found a purchase publishes Restored;
        // every other event is ignored.
        if (event == SubscriptionEvent.Initialize) {
            publishEvent(SubscriptionResult.Navigate)
        }
        if (event == PurchaseEvent.Restored) publishEvent(SubscriptionResult.Restored)
    }

    override fun reduceState(
        event: SubscriptionAction,
        state: SubscriptionState
    ): SubscriptionState {
        // The when has only an else branch, so every SubscriptionAction leaves the state
        // unchanged.
        return when (event) {
            else -> state
        }
    }
}
