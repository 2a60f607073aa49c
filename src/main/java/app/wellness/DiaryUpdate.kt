/*
 * One-shot messages the view model publishes so the widget receives a current diary value; only
 * the feeling may be null.
 */
package app.wellness

import app.nutrition.Mood

sealed interface WellnessWidgetSingleEvent {
  class NoteUpdate(val note: String) : WellnessWidgetSingleEvent
  class GlucoseUpdate(val glucose: Float) : WellnessWidgetSingleEvent
  class KetonesUpdate(val ketones: Float) : WellnessWidgetSingleEvent
  class FeelingUpdate(val feeling: Mood?) : WellnessWidgetSingleEvent
}
