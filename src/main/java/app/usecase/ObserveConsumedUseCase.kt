/*
 * Builds a cold flow that archives one consumed entry. It sets the record's archived flag, passes
 * the record to the repository's delete call, and then emits a single success. Nothing runs until
 * the flow is collected, and if the repository call throws, the flow ends without emitting the
 * success.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.model.ConsumedDto
import result.ResultState

/** What [ObserveConsumedUseCase] archives: one logged entry's record. */
interface RemoveConsumedParams {
    val item: ConsumedDto
}

class ObserveConsumedUseCase(
    private val consumedRepository: ConsumedItemRepository,
    dispatcher: DispatcherProvider
) : SharedFlowUseCase<RemoveConsumedParams, ResultState<ConsumedRemoved>>(dispatcher) {

    override fun execute2(parameters: RemoveConsumedParams): Flow<ResultState<ConsumedRemoved>> {
        return removeFlow(parameters)
    }

    private fun removeFlow(params: RemoveConsumedParams) : Flow<ResultState<ConsumedRemoved>> = flow {
        // The entry is flagged as archived before it is passed to the repository
        val entry = params.item.also {
            // The flag is set on the caller's own ConsumedDto instance, so the change stays
            // visible to the caller after the flow ends.
            it.isArchived = true
        }
        consumedRepository.deleteConsumedItem(entry)
        // Success is emitted only after deleteConsumedItem returns normally.
        emit(ResultState.Success(ConsumedRemoved))
    }
}
