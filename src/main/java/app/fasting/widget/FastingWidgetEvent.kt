/*
 * Lists the three signals the fasting card's view model reacts to. Each is a singleton object with
 * no arguments.
 */
package app.fasting.widget

/**
 * What the fasting card's view model is told: reload the day, stop tracking, or a fast was started
 * or edited in a sheet.
 */
sealed interface FastingWidgetEvent {
    object LoadDay : FastingWidgetEvent
    object StopTracking : FastingWidgetEvent
    object FastUpdated : FastingWidgetEvent
}
