/*
 * The interface is sealed, so a when over the three events is exhaustive, and only ShowItem
 * carries data.
 */
package app.sharing

/**
 * One-off effects of the shared recipe dialog: open the report sheet for a recipe's remote id, or
 * close the dialog.
 */
sealed interface SharingEvent {
    class ShowItem(val id: Long) : SharingEvent
    object Dismiss : SharingEvent
    object Cancel : SharingEvent
}
