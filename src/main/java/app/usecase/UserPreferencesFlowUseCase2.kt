package app.usecase

import app.activity.SharedFlowUseCase
import app.diet.ViewState
import preferences.PreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.reactive.asFlow
import result.ResultState

class UserPreferencesFlowUseCase2(
    private val preferencesRepository: PreferencesRepository,
    coroutineDispatcher: CoroutineDispatcher
) :
    SharedFlowUseCase<PreferencesParameters, ResultState<PreferencesState>>(coroutineDispatcher) {

    /**
     * Each call wraps the repository publisher anew, so every collector gets its own subscription.
     */
    override fun execute(parameters: PreferencesParameters): Flow<ResultState<PreferencesState>> =
        PreferencesFlow(preferencesRepository.getUserPreferences().asFlow())


    /**
     * A hand-written flow that maps each ViewState to a success result; it never emits a failure
     * state itself.
     */
    class PreferencesFlow(
        private val upstream: Flow<ViewState>,
    ) : Flow<ResultState<PreferencesState>> {
        override suspend fun collect(collector: FlowCollector<ResultState<PreferencesState>>) {
            upstream.collect(PreferencesFlowCollector(collector))
        }


        class PreferencesFlowCollector(private val downstream: FlowCollector<ResultState<PreferencesState>>):
            FlowCollector<ViewState> {
            override suspend fun emit(value: ViewState) {
                // Keeps only isReady from the view state.
                downstream.emit(ResultState.Success(PreferencesState(value.isReady)))
            }
        }
    }


}
