/*
 * Events handled by DeleteFoodViewModel; as ConsumeAction subtypes, reduceState keeps the state
 * for them.
 */
package deletefood

import app.nutrition.EatableFullId

sealed interface DeleteEvent : ConsumeAction {
    object Dismiss : DeleteEvent
    object Confirm : DeleteEvent
    class Delete(
        val consumableFullId: EatableFullId,
        val permanent: Boolean,
    ) : DeleteEvent
}
