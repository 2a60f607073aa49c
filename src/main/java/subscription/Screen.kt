package subscription

/** What the sale card shows: the subscriptions offer and the settings button. */
data class Screen(val showSubscriptions: Boolean, val showSettings: Boolean)
