/*
 * Actions from the note dialog that are sent to its view model; each is also a UiEvent, so the
 * reducer accepts it.
 */
package note.dialog

sealed interface NoteDialogEvent: UiEvent {
    class LoadNote(val note: String): NoteDialogEvent
    object CloseClicked: NoteDialogEvent
    object DialogDismissed: NoteDialogEvent
    object SaveClicked: NoteDialogEvent
    class NoteEdited(val note: String): NoteDialogEvent
}
