/*
 * Events sent to the plan screen: either the already filled forms or a boolean flag.
 */
package app.renrivia

import app.nutrition.KetoForm

sealed interface CatEvent {
	data class InitialEvent(val filledForms: List<KetoForm>) : CatEvent
	class BooleanEvent(val value: Boolean) : CatEvent
}
