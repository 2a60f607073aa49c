/*
 * Reads the meals consumed on the requested day and emits them, together with that day, as one
 * success result through a flow built on the shared-flow use case base.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import result.ResultState

class DayMealsUseCase(
    private val consumedRepository: ConsumedItemRepository,
    dispatcher: CoroutineDispatcher,
) : SharedFlowUseCase<GetDayMealRequest, ResultState<GetDayMealResult>>(dispatcher) {
    override fun execute2(parameters: GetDayMealRequest) = observeDayMeals(parameters)

    fun observeDayMeals(
        parameters: GetDayMealRequest,
    ): Flow<ResultState<GetDayMealResult>> = flow {
        // first() takes one snapshot, so the flow emits once and completes without following later
        // changes; a repository flow that ends without emitting makes first() throw
        // NoSuchElementException.
        val items = consumedRepository.observeConsumedOnDay(day = parameters.date.dayNumber).first()
        val result = items.map { it.toModel() }.let { GetDayMealResult(parameters.date, it) }
        emit(ResultState.Success(result))
    }
}
