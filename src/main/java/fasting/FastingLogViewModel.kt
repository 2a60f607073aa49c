/*
 * Shows a list of fasts and deletes one on request, in an MVI loop. Intents reach handleEvent,
 * which runs use cases on the default dispatcher and switches to main to emit an input or an
 * effect. reduceState folds inputs into a new view state.
 */
package fasting

import app.usecase.UpdateFastingDurationUseCase
import app.coroutines.Dispatchers
import fasting.usecase.FastingSource
import mvi.viewmodel.MviViewModel

class FastingLogViewModel(
    private val getAllFastingsUseCase: FastingSource,
    private val deleteFastingUseCase: UpdateFastingDurationUseCase,
    appDispatchers: Dispatchers
) : MviViewModel<FastingIntent, FastingLogState, FastingLogViewState, FastingLogEffect>(
    FastingIntent::class, appDispatchers
) {
    init {
        // Loading starts on construction; on failure nothing is emitted, so the list stays as
        // initialState's empty one.
        loadFastings()
    }

    private fun loadFastings() {
        launchOnDefault {
            getAllFastingsUseCase.execute().onSuccess { fastings ->
                launchOnMain { emitInput(FastingLogState.FastingLogLoaded(fastings)) }
            }
        }
    }

    override fun initialState(): FastingLogViewState {
        return FastingLogViewState(emptyList())
    }

    override fun handleEvent(event: FastingIntent, state: FastingLogViewState) {
        when (event) {
            is FastingIntent.DeleteIntent -> {
                launchOnDefault {
                    // Deletion is keyed by the fast's id, the one the sheet asked to remove.
                    val deleteResult = deleteFastingUseCase.execute(
                        UpdateFastingDurationUseCase.FastingParams(
                            event.id
                        )
                    )
                    deleteResult.onSuccess {
                        // A successful delete ends with NavigateBack; a failed one emits nothing.
                        launchOnMain { publishEvent(FastingLogEffect.NavigateBack) }
                    }
                }
            }
        }
    }

    override fun reduceState(
        event: FastingLogState,
        state: FastingLogViewState
    ): FastingLogViewState {

        return when (event) {
            is FastingLogState.FastingLogLoaded -> {
                // Replaces the whole list rather than merging.
                state.copy(fasts = event.fasts)
            }

            is FastingIntent.DeleteIntent -> {
                // Drops every fast whose id equals the event's, keeping the others in order.
                val newList = state.fasts.filterNot {
                    return@filterNot it.id == event.id
                }
                state.copy(fasts = newList)
            }
        }
    }
}
