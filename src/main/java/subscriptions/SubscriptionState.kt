/*
 * Declares the purchase screen's state as a sealed interface whose single case is the Empty
 * object.
 */
package subscriptions

/** The purchase screen's state in PurchasesViewModel, which stays [Empty]. */
sealed interface SubscriptionState {
    object Empty : SubscriptionState
}
