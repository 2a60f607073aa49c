/*
 * Follows the selected date and yields a wellness item for it. Each value the date repository's
 * dateFlow emits is turned into its start-of-day time in unix milliseconds and passed to
 * findOrCreate. The result is wrapped in WellnessItem and emitted as Success.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.data.repository.DateRepository
import app.data.repository.WellnessRepository
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.ResultState

class WellnessFlowUseCase(
    private val globalDateRepository: DateRepository,
    private val wellnessRepository: WellnessRepository,
    dispatcher: DispatcherProvider
) : SharedFlowUseCase<WellnessRequest, ResultState<WellnessItem>>(dispatcher) {

    override fun execute2(arameters: WellnessRequest): Flow<ResultState<WellnessItem>> {
        return buildFlow(arameters)
    }

    // region observe

    private fun buildFlow(
        parameters: WellnessRequest
    ): Flow<ResultState<WellnessItem>> = globalDateRepository.dateFlow
        .map {
            // This lookup runs again on every date emission, including repeats of the same day.
            wellnessRepository.findOrCreate(
                it.dateTimeDayStart.unixMillisDouble
            )
        }
        .map {
            ResultState.Success(WellnessItem(it))
        }

    // endregion
}
