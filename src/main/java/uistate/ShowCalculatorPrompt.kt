package uistate

/**
 * One-off effect of the entry flow: at launch the calculator was found unfinished, and the host
 * prompts the user about it.
 */
object ShowCalculatorPrompt
