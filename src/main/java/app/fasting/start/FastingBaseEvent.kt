/*
 * Carries the loaded fasting plans into the start-fast reducer as one list of FastData.
 */
package app.fasting.start

import fasting.model.FastData

/**
 * Everything the start-fast sheet's view model reduces: the user's [FastingEvent]s and the fasting
 * plans once they are loaded.
 */
sealed interface FastingBaseEvent {
    class FastTypesLoaded(val types: List<FastData>) : FastingBaseEvent
}
