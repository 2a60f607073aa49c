/*
 * Effects the view model publishes once a fast start or edit succeeds.
 */
package app.fasting.start

import fasting.model.Fast as FastEntry

sealed interface FastingEffect {
    data class FastStarted(val fast: FastEntry): FastingEffect
    class FastEdited(private val fast: FastEntry): FastingEffect
}
