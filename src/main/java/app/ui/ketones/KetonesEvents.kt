/*
 * Declares two sealed event sets and one open interface. BaseIngredient types that also implement
 * KetonesInput can change the sheet's state, while CloseEvent and CheckoutErrorLogger cannot.
 * KetonesEvent is not sealed, so a when over it needs an else branch.
 */
package app.ui.ketones

/** The inputs that change the ketones sheet's state. */
sealed interface KetonesInput

/**
 * What the ketones sheet and its host (the wellness card) send to [KetonesViewModel].
 */
sealed interface BaseIngredient {
    /** The typed text changed; null when the field is blank. */
    class TextChangedEvent(val text: String?) : BaseIngredient, KetonesInput

    /** Start over from the stored value (null when none is stored). */
    class ResetEvent(val value: Float?) : BaseIngredient, KetonesInput

    object SaveEvent : BaseIngredient, KetonesInput

    /**
     * Close does not implement KetonesInput, so it cannot be passed where only state inputs are
     * accepted.
     */
    object CloseEvent : BaseIngredient

    /** The sheet is closing: report what the user did with it. */
    object CheckoutErrorLogger : BaseIngredient
}

/** What [KetonesViewModel] tells the sheet and the wellness card. */
interface KetonesEvent {
    /** The sheet was reset to the stored value. */
    object Reset : KetonesEvent

    /** A valid value to store; the card saves it. */
    class Save(val value: Float) : KetonesEvent

    /**
     * Close carries no value, unlike Save.
     */
    object Close : KetonesEvent
}
