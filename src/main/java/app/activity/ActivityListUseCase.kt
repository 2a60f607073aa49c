/*
 * Saves a request's exercises through the repository and turns each repository update into a
 * result stream; createFlow simply hands off to fetch.
 */
package app.activity

import app.exercises.ExerciseRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.ResultState

class ActivityListUseCase(
    private val activityRepo: ExerciseRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<SaveRequest>(dispatcher) {

    override fun createFlow(params: SaveRequest): Flow<Any?> {
        return fetch(params)
    }

    fun fetch(parameters: SaveRequest): Flow<ResultState<Any?>> {
        return activityRepo
            .saveExercises(parameters.exercises)
            .map { result ->
                when (result) {
                    is ResultState.Success<*> -> {
                        // The repository's success payload is dropped and replaced by SearchEmpty,
                        // while Error and Loading states pass through unchanged.
                        ResultState.Success(SearchEmpty) }
                    is ResultState.Error -> result
                    ResultState.Loading -> result
                }
            }
    }
}
