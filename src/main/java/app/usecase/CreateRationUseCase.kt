package app.usecase

import app.activity.SharedFlowUseCase
import keto.droid.lappir.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState

/**
 * Passes the parameters' nutrients to the ration creator repository
 * and emits a success result.
 */
class CreateRationUseCase(
    private val rationCreatorRepository: BreakdownRepository,
    dispatcher: CoroutineDispatcher
) : SharedFlowUseCase<CreateRationParams, RationConsumer>(dispatcher) {

    /**
     * The flow is cold, so nutrients are handed to the repository only when a collector starts it,
     * once per collection.
     */
    override fun buildFlow(parameters: CreateRationParams): Flow<ResultState<RationConsumer>> = flow {
        rationCreatorRepository.setNutrients(parameters.item.nutrients)
        // Success is emitted only after setNutrients returns; if it throws, no Success is emitted.
        emit(ResultState.Success(RationResult))
    }
}
