package app.wellness

import app.nutrition.Mood

/**
 * One-shot payloads sent to the view to open an editor prefilled with the current value.
 */
sealed interface DiaryUpdate {
  class NoteUpdate(val note: String) : DiaryUpdate
  class GlucoseUpdate(val glucose: Float) : DiaryUpdate
  class KetonesUpdate(val ketones: Float) : DiaryUpdate
  class FeelingUpdate(val feeling: Mood?) : DiaryUpdate
}
