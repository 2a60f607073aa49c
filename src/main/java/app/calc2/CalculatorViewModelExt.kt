package app.calc2

/**
 * Sends the default screen action through the view model's event stream.
 */
internal fun CalculatorViewModel.publishScreenAction() = publishEvent(ScreenAction.Default)
