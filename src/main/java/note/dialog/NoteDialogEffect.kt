/*
 * Effects the note dialog view model publishes once for its observers to react to.
 */
package note.dialog

sealed interface NoteDialogEffect {
    object Done: NoteDialogEffect
    class SaveNote(val note: String): NoteDialogEffect
    object Closed: NoteDialogEffect
}
