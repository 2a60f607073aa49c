/*
 * Holds the note dialog's state, turns events into effects, and records analytics. Each event
 * passes through reduceState to build the next state and through handleEvent to publish effects.
 * The analytics are sent when the dialog is dismissed, using the state at that moment.
 */
package note.dialog

import app.helpers.AnalyticsTracker
import app.coroutines.Dispatchers as AppDispatchers
import mvi.viewmodel.MviViewModel

class NoteDialogViewModel(dispatchers: AppDispatchers) : MviViewModel<
        NoteDialogEvent,
        UiEvent,
        NoteDialogState,
        NoteDialogEffect>(NoteDialogEvent::class, dispatchers) {
    /**
     * Any UiEvent is accepted here; unhandled types return the state unchanged.
     */
    override fun reduceState(
        event: UiEvent,
        state: NoteDialogState
    ): NoteDialogState {
        return when (event) {
            is NoteDialogEvent.LoadNote -> {
                // Loading sets both texts and resets isSaved; LoadNote("") gives isEdit false, so
                // an empty note cannot be saved.
                state.copy(
                    editedNote = event.note,
                    cachedNote = event.note,
                    isEdit = event.note.isNotEmpty(),
                    isSaved = false
                )
            }
            is NoteDialogEvent.NoteEdited -> {
                state.copy(editedNote = event.note)
            }
            is NoteDialogEvent.SaveClicked -> {
                // Remembers that save was pressed, so the dismissal analytics can report wasSaved.
                state.copy(isSaved = true)
            }
            else -> state
        }
    }

    override fun initialState(): NoteDialogState {
        return NoteDialogState()
    }

    override fun handleEvent(
        event: NoteDialogEvent,
        state: NoteDialogState
    ) {
        when (event) {
            is NoteDialogEvent.LoadNote -> {
                publishEvent(NoteDialogEffect.Closed)
            }
            NoteDialogEvent.SaveClicked -> {
                publishEvent(NoteDialogEffect.SaveNote(state.editedNote))
            }
            NoteDialogEvent.CloseClicked -> {
                publishEvent(NoteDialogEffect.Done)
            }
            NoteDialogEvent.DialogDismissed -> {
                // dataModified compares trimmed text, so changing "abc" to "abc " counts as
                // unmodified.
                trackSaveAnalytics(
                    !state.cachedNote.isBlank(),
                    state.editedNote.trim() != state.cachedNote.trim(),
                    state.isSaved
                )
            }
            else -> {}
        }
    }

    private fun trackSaveAnalytics(
        hasData: Boolean,
        dataModified: Boolean,
        wasSaved: Boolean
    ) {
        AnalyticsTracker.trackEvent(
                "Wellness_Notes_Editor",
                "hasData" to hasData,
                "dataModified" to dataModified,
                "wasSaved" to wasSaved
        )
    }
}
