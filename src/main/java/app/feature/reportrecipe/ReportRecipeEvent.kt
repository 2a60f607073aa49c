/*
 * The user actions the report-recipe view model consumes. Dismiss triggers the submission, and
 * every other event updates one field of the state.
 */
package app.feature.reportrecipe

import post.ReportReason

sealed interface ReportRecipeEvent : MviEvent {

    data class SetRemoteId(val remoteId: Long) : ReportRecipeEvent

    object Dismiss : ReportRecipeEvent

    data class ChangeReason(val recipeReportReason: ReportReason) : ReportRecipeEvent

    data class DontShowAgain(val dontShowAgain: Boolean) : ReportRecipeEvent

    data class EditComment(val text: String) : ReportRecipeEvent
}
