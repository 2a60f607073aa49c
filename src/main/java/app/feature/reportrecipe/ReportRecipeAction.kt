/*
 * Defines the report sheet's one-off results. Reported is a data class, so its flag takes part in
 * equality.
 */
package app.feature.reportrecipe

/**
 * One-off effects of the report sheet: [Idle] closes it, [Reported] tells the opener that the
 * report was sent and whether the user chose not to see the recipe again.
 */
sealed interface ReportRecipeAction {

    object Idle : ReportRecipeAction

    data class Reported(val reported: Boolean) : ReportRecipeAction
}
