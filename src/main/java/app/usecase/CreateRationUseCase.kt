package app.usecase

import app.activity.SharedFlowUseCase
import app.diet.CandidatesNutrientsModel
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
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
) : SharedFlowUseCase<CreateRationRequest, ResultState<RationResult>>(dispatcher) {

    /**
     * The flow is cold, so nutrients are handed to the repository only when a collector starts it,
     * once per collection.
     */
    override fun execute2(parameters: CreateRationRequest): Flow<ResultState<RationResult>> = flow {
        rationCreatorRepository.setNutrients(parameters.nutrients.toNutrientsModel())
        // Success is emitted only after setNutrients returns; if it throws, no Success is emitted.
        emit(ResultState.Success(RationResult))
    }
}

/** The nutrients of the food picked for the meal being added to. */
class CreateRationRequest(val nutrients: CandidatesNutrientsModel)

/** The nutrients were handed to the meal being added to. */
object RationResult

typealias NoChange = RationResult
