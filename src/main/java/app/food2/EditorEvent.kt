/*
 * Event carrying the consumed item the editor should start from.
 */
package app.food2

import app.diet.ConsumedModel

sealed class EditorEvent {
    data class InitEditorEvent(val consumedToEdit: ConsumedModel) : EditorEvent()
}
