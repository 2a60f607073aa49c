package app.usecase

/** What a running food search reports of itself: whether it is still loading its page. */
data class SearchPayload(val loading: Boolean)
