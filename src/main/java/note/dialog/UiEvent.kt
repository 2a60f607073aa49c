/*
 * Marker type for every event the view model's reducer accepts.
 */
package note.dialog

interface UiEvent
