/*
 * Streams the consumed entries of whichever day the shared date repository selects. The repository
 * observation restarts whenever that date changes, and each list is wrapped in a success result.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import app.data.repository.DateRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import result.ResultState

/** What [ObserveConsumedUseCase2] observes the selected day's entries with. */
interface ObserveConsumedParams

class ObserveConsumedUseCase2(
  private val consumedRepository: ConsumedItemRepository,
  private val globalDateRepository: DateRepository,
  dispatcher: DispatcherProvider
) : SharedFlowUseCase<ObserveConsumedParams, ResultState<ConsumedList>>(dispatcher) {

  override fun execute2(
    parameters: ObserveConsumedParams
  ): Flow<ResultState<ConsumedList>> {
    return globalDateRepository
      .dateFlow.map { it.encoded }
      .transformLatest {
        // transformLatest cancels the previous day's observation when a new date arrives, so only
        // the newest date's entries keep flowing.
        emitAll(consumedRepository.observeConsumedOnDay(it))
      }
      .map { consumedList ->
        val consumables = consumedList.map { it.toModel() }

        ResultState.Success(ConsumedList(consumables))
      }
  }
}
