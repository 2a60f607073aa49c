/*
 * Declares the feeling sheet's input events. Each one is also a MelriNorAction, so every event can
 * go both to the state reducer and to the handler. Initialize carries the starting mood, which may
 * be null; the other events carry no data.
 */
package melrinor

import app.nutrition.Mood

/** What changes the feeling sheet's state: every [MelriNorEvent] is reduced as well as handled. */
sealed interface MelriNorAction

/**
 * What the feeling sheet and its host (the wellness card) send to [MelriNorViewModel]: the stored
 * feeling to start from, a mood picked, save, the close button, and the sheet closing.
 */
sealed interface MelriNorEvent : MelriNorAction {
    class Initialize(val feeling: Mood?) : MelriNorEvent
    object VerySad : MelriNorEvent
    object Sad : MelriNorEvent
    object Ok : MelriNorEvent
    object Nice : MelriNorEvent
    object VeryNice : MelriNorEvent
    object Save : MelriNorEvent
    object Dismiss : MelriNorEvent
    object Close : MelriNorEvent
}
