/*
 * Sealed set of effects for the activity selector, whose only case closes the page.
 */
package app.activity3

sealed class ActivitySelectorEffect {
    object ClosePageEffect : ActivitySelectorEffect()
}
