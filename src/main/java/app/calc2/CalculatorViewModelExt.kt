package app.calc2

/**
 * Tells the container, through the view model's event stream, that the questionnaire is done.
 */
internal fun CalculatorViewModel.publishScreenAction() = publishEvent(UiEvent.Completed)
