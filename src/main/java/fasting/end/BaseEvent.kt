package fasting.end

/**
 * Everything the end-fast sheet's view model reduces; the user's [FastingEvent]s are its kind.
 */
interface BaseEvent
