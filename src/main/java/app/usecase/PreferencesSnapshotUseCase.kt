package app.usecase

import app.activity.SharedFlowUseCase
import app.diet.ViewState
import app.store.PreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.reactive.asFlow
import result.ResultState

/** What [PreferencesSnapshotUseCase] observes the preferences with. */
interface PreferencesSnapshotParameters

/** One snapshot of the diary preferences, [goals] as DietManagerImpl builds it. */
data class PreferencesSnapshot(val goals: ViewState)

/** Breaking the diary down by meals, which DietManagerImpl keeps in the loading flag. */
val ViewState.breakDownByMeals: Boolean get() = isLoading

/** Counting net carbs, which DietManagerImpl keeps in the ready flag. */
val ViewState.countNetCarb: Boolean get() = isReady

class PreferencesSnapshotUseCase(
    private val preferencesRepository: PreferencesRepository,
    dispatcher: CoroutineDispatcher
) :
    SharedFlowUseCase<PreferencesSnapshotParameters, ResultState<PreferencesSnapshot>>(
        dispatcher
    ) {

    /**
     * Each call wraps the repository publisher anew, so every collector gets its own subscription.
     */
    override fun execute2(parameters: PreferencesSnapshotParameters):
            Flow<ResultState<PreferencesSnapshot>> =
        PreferencesSnapshotFlow(preferencesRepository.getUserPreferences().asFlow())

    /**
     * Same mapping as the preferences flow, but the whole ViewState is passed on instead of one
     * field.
     */
    class PreferencesSnapshotFlow(
        private val upstream: Flow<ViewState>,
    ) : Flow<ResultState<PreferencesSnapshot>> {
        override suspend fun collect(collector: FlowCollector<ResultState<PreferencesSnapshot>>) {
            upstream.collect(PreferencesSnapshotCollector(collector))
        }

        class PreferencesSnapshotCollector(
            private val downstream: FlowCollector<ResultState<PreferencesSnapshot>>,
        ) : FlowCollector<ViewState> {
            override suspend fun emit(value: ViewState) {
                // Every upstream value becomes a success, one emission per value in order.
                downstream.emit(ResultState.Success(PreferencesSnapshot(value)))
            }

        }
    }


}
