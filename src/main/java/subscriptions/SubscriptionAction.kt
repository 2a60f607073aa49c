package subscriptions

/**
 * The inputs that reduce the purchase screen's [SubscriptionState] (PurchasesViewModel); none
 * changes it yet, so it declares no cases.
 */
interface SubscriptionAction
