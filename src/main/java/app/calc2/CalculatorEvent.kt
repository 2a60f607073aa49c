package app.calc2

/**
 * What the calculator view model reduces: the screen's actions ([CalculatorAction]) and the
 * requests the view model makes of itself.
 */
sealed interface CalculatorEvent {
    /** Asks for the enable-notifications dialog of the water screen. */
    data object ShowNotificationDialog : CalculatorEvent
}

/** One-off signals of the calculator to its container. */
sealed interface UiEvent {
    /** The last answers are saved: the questionnaire is done. */
    data object Completed : UiEvent
}
