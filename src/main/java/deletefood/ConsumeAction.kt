/*
 * Inputs the view model reduces: Consume stores the item, Reset restores Idle.
 */
package deletefood

import app.nutrition.EatableFullId

sealed interface ConsumeAction {
    object Reset : ConsumeAction
    class Consume(
        val consumableFullId: EatableFullId,
        val consumed: Boolean,
    ) : ConsumeAction
}
