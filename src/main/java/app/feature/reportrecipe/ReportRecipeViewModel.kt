/*
 * MVI view model for reporting a recipe. Field-changing events flow through reduceState, and each
 * returns a copy of the state with one field replaced. Dismiss is handled in handleEvent as a side
 * effect: if a reason has been chosen, the report is sent on the default dispatcher. Only after a
 * successful result does it publish Reported with the blacklist flag, on the main dispatcher.
 */
package app.feature.reportrecipe

import app.coroutines.Dispatchers
import app.usecase.ReportRecipeUseCaseParams
import app.usecase.SaveRecipeUseCase
import mvi.viewmodel.MviViewModel
import post.toReportCode

class ReportRecipeViewModel(
    appDispatchers: Dispatchers,
    private val reportRecipeUseCase: SaveRecipeUseCase,
) : MviViewModel<ReportRecipeEvent, MviEvent, RecipeReportState, ReportRecipeAction>(
    eventClass = ReportRecipeEvent::class,
    dispatchers = appDispatchers
) {
    /**
     * Starts with no reason, so isValid is false until a ChangeReason event arrives.
     */
    override fun initialState(): RecipeReportState {
        return RecipeReportState(
            remoteId = 0,
            recipeReportReason = null,
            comment = "",
            blacklist = false
        )
    }

    override fun handleEvent(event: ReportRecipeEvent, state: RecipeReportState) {
        when (event) {
            ReportRecipeEvent.Dismiss -> {
                // When no reason is chosen, dismissing sends nothing and publishes no action.
                state.recipeReportReason?.let { postRecipeReportReason ->
                    launchOnDefault {
                        // Uses the state captured when Dismiss was handled. The reason is sent
                        // both by name and as its report code.
                        reportRecipeUseCase.execute(
                            ReportRecipeUseCaseParams(
                                state.remoteId,
                                postRecipeReportReason.name,
                                postRecipeReportReason.toReportCode(),
                                state.comment,
                                state.blacklist
                            )
                        ).onSuccess {
                            // A failed result publishes nothing, so callers only hear about
                            // reports that went through.
                            launchOnMain {
                                publishEvent(ReportRecipeAction.Reported(state.blacklist))
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun reduceState(
        event: MviEvent,
        state: RecipeReportState
    ): RecipeReportState {
        // Comments are stored as typed and are not checked here; length and blank checks only
        // affect the derived isValid.
        return when (event) {
            is ReportRecipeEvent.SetRemoteId -> {
                state.copy(
                    remoteId = event.remoteId
                )
            }

            is ReportRecipeEvent.ChangeReason -> {
                state.copy(
                    recipeReportReason = event.recipeReportReason
                )
            }

            is ReportRecipeEvent.DontShowAgain -> {
                state.copy(
                    blacklist = event.dontShowAgain
                )
            }

            is ReportRecipeEvent.EditComment -> {
                state.copy(
                    comment = event.text
                )
            }

            else -> {
                // Dismiss and any other MviEvent leave the state unchanged.
                state
            }
        }
    }
}
