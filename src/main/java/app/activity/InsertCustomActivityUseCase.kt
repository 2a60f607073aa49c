/*
 * Saves one custom exercise on a given date and reports the outcome as a result stream; createFlow
 * delegates to insert, which forwards both request fields to the repository.
 */
package app.activity

import app.exercises.ExerciseRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.ResultState

class InsertCustomActivityUseCase(
    private val activityRepo: ExerciseRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<InsertCustomActivityRequest>(dispatcher) {

    override fun createFlow(params: InsertCustomActivityRequest): Flow<Any?> {
        return insert(params)
    }

    fun insert(parameters: InsertCustomActivityRequest): Flow<ResultState<Any?>> {
        return activityRepo
            .saveExerciseOnDate(parameters.date, parameters.customExerciseEditor)
            .map { result ->
                when (result) {
                    is ResultState.Success<*> -> {
                        // Whatever the repository returned is replaced by the
                        // CustomActivityInserted marker; Error and Loading states are re-emitted
                        // as they are.
                        ResultState.Success(CustomActivityInserted) }
                    is ResultState.Error -> result
                    ResultState.Loading -> result
                }
            }
    }
}
