/*
 * User intents: each Requested object asks for the current value to be published, and each Changed
 * class carries a new value to save.
 */
package app.wellness

import app.nutrition.Mood

/**
 * Extending WellnessAction lets Changed events also be matched by reduceState.
 */
sealed interface WellnessEvent : WellnessAction {

  object NoteRequested : WellnessEvent

  class NoteChanged(val note: String) : WellnessEvent

  object GlucoseRequested : WellnessEvent

  class GlucoseChanged(val glucose: Float) : WellnessEvent

  object KetonesRequested : WellnessEvent

  class KetonesChanged(val ketones: Float) : WellnessEvent

  object FeelingRequested : WellnessEvent

  class FeelingChanged(val feeling: Mood) : WellnessEvent
}
