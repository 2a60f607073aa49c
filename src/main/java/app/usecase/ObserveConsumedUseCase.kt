package app.usecase

import app.activity.SharedFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState

class ObserveConsumedUseCase(
    private val consumedRepository: ConsumedItemRepository,
    dispatcher: DispatcherProvider
) : SharedFlowUseCase<RemoveConsumedParams, ConsumedRemoved>(dispatcher) {

    override fun execute2(parameters: RemoveConsumedParams): Flow<ResultState<ConsumedRemoved>> {
        return observe(parameters)
    }

    /**
     * The flow is cold, so the archive and delete run again for each collector.
     */
    private fun observe(params: RemoveConsumedParams) : Flow<ResultState<ConsumedRemoved>> = flow {
        // The entry is flagged as archived before it is passed to the repository
        val entry = params.item.consumable.also {
            // This changes the caller's consumable in place, so the archived flag stays set after
            // the flow completes.
            it.setArchived(true)
        }
        consumedRepository.deleteConsumedItem(entry)
        // Success is emitted only after the delete call returns; a thrown error ends the flow
        // without it.
        emit(ResultState.Success(ConsumedRemoved))
    }
}
