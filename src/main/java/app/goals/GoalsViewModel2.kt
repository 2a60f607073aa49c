/*
 * Turns goals-dialog events into published DayState results and a reduced FatChangerDialogState.
 * handleEvent does the side effects: it publishes Idle, Empty, Failed or Loaded, starts the
 * correction use case and analytics, and reloads goals after an edit. The loaded goal returns
 * through emitInput as an AutoGoalsFlag, which reduceState stores in both recalculateGoals and
 * isGoalsAuto. handleEvent and reduceState then read isGoalsAuto for their RecalculateGoals
 * checks.
 */
package app.goals

import app.data.repository.DateRepository
import app.helpers.AnalyticsTracker
import app.nutrition.FatPercent
import app.usecase.CorrectGoalsUpdateUseCase
import app.usecase.CorrectGoalsUpdateUseCase.Params as SetGoalsCorrectionParams
import app.usecase.GoalsForDateUseCase
import app.usecase.SelectionResult
import app.coroutines.Dispatchers
import mvi.viewmodel.MviViewModel
import result.validDataOrNull

class GoalsViewModel2(
    dispatchers: Dispatchers,
    private val getGoalsUseCase: GoalsForDateUseCase,
    private val setGoalsCorrection: CorrectGoalsUpdateUseCase,
) : MviViewModel<GoalsEvent2, AutoGoalsDecision, FatChangerDialogState, DayState>(
    GoalsEvent2::class, dispatchers
) {

    /**
     * Runs on the default dispatcher. A failed result emits nothing, and a null goal counts as not
     * recommended, so the flag becomes false.
     */
    private fun loadGoals() {
        launchOnDefault {
            val goalsResult = getGoalsUseCase.execute(SelectionResult.Empty)
            if (goalsResult.isSuccess) {
                val nutritionGoal = goalsResult.getOrThrow()
                emitInput(AutoGoalsDecision.AutoGoalsFlag(nutritionGoal?.isRecommended ?: false))
            }
        }
    }

    override fun initialState() = FatChangerDialogState()

    override fun handleEvent(event: GoalsEvent2, state: FatChangerDialogState) {
        when (event) {
            is GoalsEvent2.Dismiss ->
                publishEvent(DayState.Idle.INSTANCE)

            is GoalsEvent2.GoalEdited -> {
                // Published before the reload starts, so the AutoGoalsFlag from loadGoals arrives
                // only after the use case finishes.
                publishEvent(DayState.Empty.INSTANCE)
                loadGoals()
            }

            is GoalsEvent2.RecalculateGoals -> {
                // Switching on is only allowed while the goals are calculated automatically
                if (event.isChecked && !state.isGoalsAuto) {
                    // Example: isChecked true with isGoalsAuto false publishes Failed and skips
                    // the use case and analytics; reduceState applies the same test, so
                    // recalculateGoals also stays unchanged.
                    publishEvent(DayState.Failed.INSTANCE)
                } else {
                    // The use case runs in the background while analytics are sent at once, so
                    // tracking neither waits for the save nor depends on its outcome.
                    launchOnDefault {
                        setGoalsCorrection.execute(SetGoalsCorrectionParams(event.isChecked))
                    }
                    AnalyticsTracker.setProperty("RecalculateGoals", event.isChecked)
                    AnalyticsTracker.trackEvent(
                        "Weight_RecalculateGoalsSwitch", Pair("Switch", if (event.isChecked) "On" else "Off")
                    )
                }
            }

            is GoalsEvent2.Save -> {
                // Null unless goalsStatus holds valid data, in which case Loaded carries a null
                // fat percent next to the current recalculateGoals.
                val fatPercent = state.goalsStatus.validDataOrNull()
                val fatPercentVal = fatPercent?.let {
                    FatPercent(DateRepository.Defaults.defaultDate(), it as Float)
                }
                publishEvent(
                    DayState.Loaded(
                        fatPercentVal, state.recalculateGoals
                    )
                )
            }

            else -> null
        }
    }

    override fun reduceState(event: AutoGoalsDecision, state: FatChangerDialogState): FatChangerDialogState {
        var newState = state

        when (event) {
            is GoalsEvent2.GoalEdited -> {
                newState = state.copy(
                    fatPercent = event.fatPercent.fatPercent,
                    gender = event.gender ?: state.gender,
                    selectedDate = event.selectedDate,
                )
            }

            is GoalsEvent2.WeightChanged -> {
                newState = state.copy(fatPercent = event.weight)
            }

            is AutoGoalsDecision.AutoGoalsFlag -> {
                // Both fields follow the loaded goal; within reduceState a later RecalculateGoals
                // changes only recalculateGoals, and only AutoGoalsFlag sets isGoalsAuto.
                newState = state.copy(recalculateGoals = event.goalsAuto, isGoalsAuto = event.goalsAuto)
            }

            is GoalsEvent2.RecalculateGoals -> {
                if (state.isGoalsAuto || !event.isChecked) {
                    newState = state.copy(recalculateGoals = event.isChecked)
                }
            }

            else -> {}
        }

        return newState
    }

}
