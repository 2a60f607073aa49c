/*
 * Declares the glucose sheet's events as a sealed interface. The cases that also implement
 * StateChangeEvent change the sheet's state; CloseEvent and CheckoutErrorLogger do not.
 */
package wellness.glucose

/**
 * What the glucose sheet and its host send to the view model.
 */
sealed interface BaseIngredient {
    /** The typed text changed; null when the field is blank. */
    class TextChangedEvent(val text: String?) : BaseIngredient, StateChangeEvent

    /** Start over from the stored value (null when none is stored). */
    class ResetEvent(val value: Float?) : BaseIngredient, StateChangeEvent

    object SaveEvent : BaseIngredient, StateChangeEvent

    object CloseEvent : BaseIngredient

    /** The sheet is closing: report what the user did with it. */
    object CheckoutErrorLogger : BaseIngredient
}
