package fasting

import app.usecase.DeleteFastingUseCase
import app.coroutines.Dispatchers
import fasting.usecase.FastingSource
import mapper.toItem
import mvi.viewmodel.MviViewModel

/**
 * Loads every fasting once, when the view model is created. Deletes are sent as intents, and a
 * successful delete triggers navigation back.
 */
class FastingLogViewModel(
    private val getAllFastingsUseCase: FastingSource,
    private val deleteFastingUseCase: DeleteFastingUseCase,
    appDispatchers: Dispatchers
) : MviViewModel<FastingIntent, FastingLogViewState, FastingLogState>(
    FastingIntent::class, appDispatchers
) {
    init {
        // Runs during construction, so the first load starts before any intent is processed.
        loadFastings()
    }

    private fun loadFastings() {
        launchOnDefault {
            // Results are emitted only on success. A failed load leaves the initial empty list in
            // place.
            getAllFastingsUseCase.execute().onSuccess { fastings ->
                launchOnMain { emitInput(FastingLogState.FastingLogLoaded(fastings.map { it.toItem() })) }
            }
        }
    }

    override fun createInitialState(): FastingLogViewState {
        return FastingLogViewState(emptyList())
    }

    override fun processEvent(event: FastingIntent, state: FastingLogViewState) {
        when (event) {
            is FastingIntent.DeleteIntent -> {
                launchOnDefault {
                    // Deletion is keyed by duration in milliseconds, not by an identifier, so
                    // every entry with that duration matches.
                    val deleteResult = deleteFastingUseCase.execute(
                        DeleteFastingUseCase.Params(
                            event.durationMillis
                        )
                    )
                    deleteResult.onSuccess {
                        // Navigation is a one-off effect and does not go through reduceState.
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
                // Replaces the whole list rather than merging it with the current one.
                state.copy(fasts = event.fasts)
            }

            is FastingIntent.DeleteIntent -> {
                val newList = state.fasts.filterNot {
                    return@filterNot it.durationMillis == event.durationMillis
                }
                state.copy(fasts = newList)
            }
        }
    }
}
