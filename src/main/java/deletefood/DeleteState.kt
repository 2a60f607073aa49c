/*
 * Idle until Delete, and after Reset; Initialized carries the item and flag.
 */
package deletefood

import app.nutrition.EatableFullId

sealed interface DeleteState {
    object Idle : DeleteState
    data class Initialized(
        val consumableFullId: EatableFullId,
        val isConsumed: Boolean
    ) : DeleteState

    companion object
}
