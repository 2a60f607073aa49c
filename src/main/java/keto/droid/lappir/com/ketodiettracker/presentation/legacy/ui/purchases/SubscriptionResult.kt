package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

/** The one-off effects PurchasesViewModel publishes: [Navigate] once the flow is initialised. */
sealed interface SubscriptionResult {
    object Navigate : SubscriptionResult
}
