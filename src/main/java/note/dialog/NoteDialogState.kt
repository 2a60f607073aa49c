/*
 * Holds the current text, the text as loaded, and the edit and saved flags.
 */
package note.dialog

data class NoteDialogState(
    val editedNote: String = "",
    val cachedNote: String = "",
    val isEdit: Boolean = false,
    val isSaved: Boolean = false
)
