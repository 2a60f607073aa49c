/*
 * Writes the breakdown-by-meals setting and reports completion as a flow. The returned flow is
 * cold, so the write runs only when the flow is collected, once per collection. Each collection
 * then emits a single Success.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.store.PreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState

/** The breakdown-by-meals value [PreferencesFlowUseCase] writes. */
interface PreferencesParams {
    val value: Boolean
}

class PreferencesFlowUseCase(
    coroutineDispatcher: DispatcherProvider,
    val preferencesRepository: PreferencesRepository,
) : SharedFlowUseCase<PreferencesParams, ResultState<UserPreferences>>(coroutineDispatcher) {

    override fun execute2(parameters: PreferencesParams): Flow<ResultState<UserPreferences>> {
        return observePreferences(parameters)
    }

    // region observe

    private fun observePreferences(
        parameters: PreferencesParams
    ): Flow<ResultState<UserPreferences>> = flow {
        // If this write throws, the flow fails before anything is emitted.
        preferencesRepository.searchState
            .setBreakdownByMeals(parameters.value)

        emit(ResultState.Success(UserPreferences))
    }

    // endregion
}
