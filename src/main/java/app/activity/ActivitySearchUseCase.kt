/*
 * Runs an exercise search through ExerciseSource and emits each result list as a
 * ResultState.Success wrapping an ActivityList. search caps each list at four items, turns the
 * reactive stream into a Flow and wraps it in ActivitySearchFlow, whose collector rewraps lists
 * one by one as they arrive. Failures pass through untouched here.
 */
package app.activity

import app.data.repository.ExerciseSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.reactive.asFlow
import result.ResultState

class ActivitySearchUseCase(
    private val activityRepository: ExerciseSource,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Any?>(dispatcher) {

    override fun createFlow(parameters: Any?): Flow<Any?> {
        // The cast requires parameters to be SearchParameters.
        return search(parameters as SearchParameters)
    }

    fun search(parameters: SearchParameters): Flow<ResultState<ActivityList>> {
        // take(4) keeps the first four results; shorter or empty lists pass through unchanged.
        return activityRepository.searchExercises(parameters.query)
            .map { it.take(4) }
            .asFlow()
            .let { ActivitySearchFlow(it) }
    }

    class ActivitySearchFlow(private val upstream: Flow<List<*>>) : Flow<ResultState<ActivityList>> {
        override suspend fun collect(collector: FlowCollector<ResultState<ActivityList>>) {
            upstream.collect(ActivitySearchFlowCollector(collector))
        }

        class ActivitySearchFlowCollector(
            private val collector: FlowCollector<ResultState<ActivityList>>
        ) :
            FlowCollector<List<*>> {
            override suspend fun emit(value: List<*>) {
                collector.emit(ResultState.Success(ActivityList(value)))
            }
        }
    }

}
