package app.feature.reportrecipe

/**
 * Marker of what the report sheet's view model reduces into its state: the sheet's
 * [ReportRecipeEvent]s.
 */
interface MviEvent
