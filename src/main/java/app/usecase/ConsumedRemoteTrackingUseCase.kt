/*
 * Sends a request's consumed entries to a remote tracking call and reports the outcome through a
 * cold flow. execute2 hands the request to createFlow, whose block runs on each collection: it
 * builds the usages, wraps them with the request's meal type and waits on the injected tracking
 * use case.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.diet.ConsumedModel
import app.diet.toIngredient
import app.diet.toUsage
import app.nutrition.MealType
import app.nutrition.Query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.ResultState

class ConsumedRemoteTrackingUseCase(
    private val trackConsumedRemoteUseCase: TrackConsumedRemoteUseCase,
    dispatcher: CoroutineDispatcher
) : SharedFlowUseCase<TrackConsumedRequest, ResultState<TrackConsumedSuccess>>(dispatcher) {

    override fun execute2(input: TrackConsumedRequest): Flow<ResultState<TrackConsumedSuccess>> {
        return createFlow(input)
    }

    fun createFlow(parameters: TrackConsumedRequest): Flow<ResultState<TrackConsumedSuccess>> {
        return flow {
            val usages = parameters.consumed.map {
                // Each usage is paired with a copy query built from that entry's own breakdown,
                // not the request's.
                Query.Copy(it.breakdown) to it.toIngredient().toUsage()
            }
            val trackedNutritionData = TrackedNutritionData(usages, parameters.breakdown)
            val data = trackConsumedRemoteUseCase.execute(trackedNutritionData)
            // A failed result emits nothing, so the collector sees the flow complete without a
            // value.
            if (data.isSuccess) {
                emit(ResultState.Success(data = TrackConsumedSuccess))
            }
        }
    }
}

/** The entries copied and the meal they were copied to, posted to the backend's tracking. */
data class TrackConsumedRequest(val breakdown: MealType, val consumed: List<ConsumedModel>)

/** The tracking post went through; nothing on screen changes with it. */
object TrackConsumedSuccess

typealias Unchanged = TrackConsumedSuccess
