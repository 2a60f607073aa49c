/*
 * A sealed interface with a single object, so handling effects needs one case.
 */
package fasting

/**
 * One-off effects of the fasting log: after a delete the sheet closes and the card reloads.
 */
sealed interface FastingLogEffect {
    object NavigateBack : FastingLogEffect
}
