/*
 * Effects published by the view model; the dialog dismisses on Consumed or Close.
 */
package deletefood

import app.nutrition.EatableFullId

sealed interface ConsumeEffect {
    object Refresh : ConsumeEffect
    object Close : ConsumeEffect
    class Consumed(val consumableKey: EatableFullId) : ConsumeEffect
}
