/*
 * Turns the date repository's flow into a stream of selected-day results. Each emitted date's
 * encoded number is rewrapped as a DateHelper inside ResultState.Success, so this mapping never
 * emits a failure state itself. The CurrentDayKey parameter does not affect the stream.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.data.repository.DateRepository
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import time.DayDate as DateHelper
import result.ResultState

class ObserveSelectedDateUseCase(
    private val dateRepository: DateRepository,
    dispatcher: DispatcherProvider,
) : SharedFlowUseCase<CurrentDayKey, ResultState<SubscribeCurrentDayResult>>(dispatcher) {

    override fun execute2(parameters: CurrentDayKey): Flow<ResultState<SubscribeCurrentDayResult>> {
        return dateRepository.dateFlow.map { it ->
            it.encoded
        }.map { dayNumber ->
            ResultState.Success(
                SubscribeCurrentDayResult(DateHelper(dayNumber))
            ) as ResultState<SubscribeCurrentDayResult>
        }
    }
}
