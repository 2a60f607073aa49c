package app.model

/**
 * Sealed, so only this module can add result kinds and when over them can be exhaustive.
 */
sealed class ResultBase
