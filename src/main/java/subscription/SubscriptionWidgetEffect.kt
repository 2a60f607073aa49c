package subscription

/** One-off effects of the sale card's view model (it emits none so far). */
sealed class SubscriptionWidgetEffect
