/*
 * Declares the events the purchase sheet sends through the SubscriptionEvent channel. Both are
 * stateless singletons that carry no data and are matched by identity.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases

import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.SubscriptionEvent

/**
 * The purchase sheet's events to the host's PurchasesViewModel: [CloseAction] when the sheet
 * closes itself after a completed purchase, [Restored] when a restore found a purchase.
 */
interface PurchaseEvent : SubscriptionEvent {
    object CloseAction : PurchaseEvent
    object Restored : PurchaseEvent
}
