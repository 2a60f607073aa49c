package melrinor

import app.nutrition.Mood

/** What the mood editor's view model reduces into its state (every [MelriNorEvent] is one). */
sealed interface MelriNorAction

/** The mood editor's inputs: the mood it opens with, the five mood buttons, save, close and dismissal. */
sealed class MelriNorEvent : MelriNorAction {
    data class Initialize(val feeling: Mood?) : MelriNorEvent()
    object VerySad : MelriNorEvent()
    object Sad : MelriNorEvent()
    object Ok : MelriNorEvent()
    object Nice : MelriNorEvent()
    object VeryNice : MelriNorEvent()
    object Save : MelriNorEvent()
    object Dismiss : MelriNorEvent()
    object Close : MelriNorEvent()
}
