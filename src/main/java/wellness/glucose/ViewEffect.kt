/*
 * ShowValidationEffect is a plain class, so two effects with the same value are not equal.
 */
package wellness.glucose

/**
 * One-off effects of the glucose sheet: close it, (re)open it, or hand over a valid value to save.
 */
sealed interface ViewEffect {
    object DismissEffect : ViewEffect
    object ResetEffect : ViewEffect
    class ShowValidationEffect(val value: Float) : ViewEffect
}
