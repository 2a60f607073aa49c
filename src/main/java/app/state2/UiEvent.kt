package app.state2

/**
 * Marker of the events the entry flow's state ([RootState]) is reduced with.
 */
interface UiEvent
