package ui.sheet

/**
 * The serving sheet's mode when it edits an amount already chosen (an ingredient of a recipe):
 * its save button waits for a change.
 */
object EditMode
