/*
 * Holds the mood editor's state and turns its events into state changes and effects. reduceState
 * applies mood picks, Save and Initialize to the state. handleEvent decides the effects and, on
 * Close, logs an analytics event built from the current state. Initialize sets both the edited and
 * the cached mood to the given feeling and clears isSaved.
 */
package melrinor

import app.helpers.AnalyticsTracker
import app.nutrition.Mood
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel

class MelriNorViewModel(dispatchers: Dispatchers):
    MviViewModel<MelriNorEvent, MelriNorAction, MelriNorState, MelriNorEffect>(
        MelriNorEvent::class, dispatchers) {
        override fun initialState(): MelriNorState = MelriNorState()

    override fun handleEvent(event: MelriNorEvent, state: MelriNorState) {
        when (event) {
            is MelriNorEvent.Initialize -> publishEvent(MelriNorEffect.CloseEffect)
            // The !! relies on the fragment enabling save only once a mood is picked.
            MelriNorEvent.Save -> publishEvent(MelriNorEffect.SaveEffect(state.editedFeeling!!))
            MelriNorEvent.Dismiss -> publishEvent(MelriNorEffect.DismissEffect)
            // Opened with FEEL_OK, changed to FEEL_SAD and saved, this logs true, true, true;
            // opened empty and closed untouched, all three are false.
            MelriNorEvent.Close -> logMoodEditorEvent(state.cachedFeeling != null, state.editedFeeling != state.cachedFeeling, state.isSaved)
            else -> return
        }
    }

    override fun reduceState(event: MelriNorAction, state: MelriNorState): MelriNorState {
        return when (event) {
            is MelriNorEvent.Initialize -> state.copy(editedFeeling = event.feeling, cachedFeeling = event.feeling, isSaved = false)
            MelriNorEvent.VerySad -> state.copy(editedFeeling = Mood.FEEL_VERY_SAD)
            MelriNorEvent.Sad -> state.copy(editedFeeling = Mood.FEEL_SAD)
            MelriNorEvent.Ok -> state.copy(editedFeeling = Mood.FEEL_OK)
            MelriNorEvent.Nice -> state.copy(editedFeeling = Mood.FEEL_NICE)
            MelriNorEvent.VeryNice -> state.copy(editedFeeling = Mood.FEEL_VERY_NICE)
            // Only Initialize clears isSaved, so it stays true for later events until then.
            MelriNorEvent.Save -> state.copy(isSaved = true)
            else -> state
        }
    }

    private fun logMoodEditorEvent(hasData: Boolean, dataModified: Boolean, wasSaved: Boolean) {
        AnalyticsTracker.trackEvent(
            "Wellness_Mood_Editor",
            "hasData" to hasData,
            "dataModified" to dataModified,
            "wasSaved" to wasSaved
            )
    }
}
