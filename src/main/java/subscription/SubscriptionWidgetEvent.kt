/*
 * Lists the user actions the subscription widget reports; only closing exists.
 */
package subscription

sealed class SubscriptionWidgetEvent {
    object CloseClicked : SubscriptionWidgetEvent()
}
