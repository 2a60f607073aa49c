/*
 * Streams exercise search results scaled by the weekly value for the current day. Each summary
 * from the diary repository starts a fresh pairing of that day's weekly value with the sorted,
 * filtered exercise list. Each pairing becomes a Success that also carries the search text and
 * sort order used.
 */
package app.activity

import app.data.repository.ExerciseSource
import app.diet.Exercise
import io.reactivex.rxjava3.core.Flowable
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import result.ResultState

class SearchExercisesUseCase(
    private val weightRepository: StatisticsRepository,
    private val dayRepository: DiaryRepository,
    private val activityRepository: ExerciseSource,
    dispatcher: CoroutineDispatcher

) : FlowUseCase<SearchRequest>(dispatcher) {

    override fun createFlow(params: SearchRequest): Flow<Any?> {
        return search(params)
    }

    fun search(parameters: SearchRequest): Flow<ResultState<SearchResult>> {
        // switchMap drops the previous day's inner stream when a new summary arrives;
        // combineLatest waits until both sources have emitted, then emits again on each new value
        // from either.
        val searchOutput = dayRepository.observeSummaries()
            .switchMap { day ->
                Flowable.combineLatest(
                    weightRepository.observeWeekly(day),
                    activityRepository.getSortedExercises(
                        parameters.activitySortOrderUI,
                        parameters.search,
                        parameters.onlyCustom
                    )
                ) { caloriesGoal, exerciseList ->
                    applyCaloriesGoal(caloriesGoal, exerciseList)
                }
            }
        return searchOutput.asFlow()
            .map { result ->
                ResultState.Success(
                    SearchResult(
                        result,

                        search = parameters.search,
                        sortOrderUI = parameters.activitySortOrderUI
                    )
                )
            }
    }

    /**
     * Sets the multiplier on the given exercise objects in place and returns the same list, so a
     * value of 2.5 gives every exercise a multiplier of 2.5.
     */
    private fun applyCaloriesGoal(caloriesGoal: Float, exerciseList: List<Exercise<*>>): List<Exercise<*>>{
        exerciseList.forEach { it.multiplier = caloriesGoal }
        return exerciseList
    }
}
