package app.usecase

import app.activity.SharedFlowUseCase
import app.diet.toIngredient
import app.diet.toUsage
import app.nutrition.Query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState

class ConsumedRemoteTrackingUseCase(
    private val trackConsumedRemoteUseCase: TrackConsumedRemoteUseCase,
    dispatcher: CoroutineDispatcher
) : SharedFlowUseCase<TrackConsumedRequest>(dispatcher) {

    override fun execute2(input: TrackConsumedRequest): Flow<ResultState<TrackConsumedSuccess>> {
        return createFlow(input)
    }

    fun createFlow(parameters: TrackConsumedRequest): Flow<ResultState<TrackConsumedSuccess>> {
        return flow {
            // Each consumed item becomes a pair of a query copy built from its breakdown and its
            // ingredient usage.
            val usages = parameters.consumed.map {
                Query.Copy(it.breakdown) to it.toIngredient().toUsage()
            }
            val trackedNutritionData = TrackedNutritionData(usages, parameters.breakdown)
            val data = trackConsumedRemoteUseCase(trackedNutritionData)
            // If tracking fails, the flow completes without emitting anything, so collectors get
            // no error state from this use case.
            if (data.isSuccess) {
                emit(ResultState.Success(data = TrackConsumedSuccess))
            }
        }
    }
}
