/*
 * A marker type for purchase-flow events; Initialize is one shared object that carries no data.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases

/**
 * What the purchase screens tell PurchasesViewModel: [Initialize] when the flow starts; the
 * purchase sheet's own events (PurchaseEvent) are of this type too.
 */
interface SubscriptionEvent {
    object Initialize : SubscriptionEvent
}
