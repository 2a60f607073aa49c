/*
 * The results are data-free objects of a sealed type, so a `when` over them can be exhaustive and
 * each result compares by identity.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

/**
 * The one-off effects PurchasesViewModel publishes: [Navigate] once the flow is initialised;
 * [Restored] after a restored purchase (the tips strip then unlocks its tips); [DismissPurchase], a
 * dismissed purchase, which the food lists forward.
 */
sealed interface SubscriptionResult {
    object Navigate : SubscriptionResult
    object Restored : SubscriptionResult
    object DismissPurchase : SubscriptionResult
}
