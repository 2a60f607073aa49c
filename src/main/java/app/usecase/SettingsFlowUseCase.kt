/*
 * Exposes the weight unit setting as a flow of ResultState, wrapping each emitted unit in Success
 * with a MetricResult. The dispatcher is passed to SharedFlowUseCase.
 */
package app.usecase

import app.activity.SharedFlowUseCase
import app.settings.SettingsSharedSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.ResultState

class SettingsFlowUseCase(
    private val settingsSharedSource: SettingsSharedSource,
    dispatcher: CoroutineDispatcher
) : SharedFlowUseCase<MetricSubscriptionKey, ResultState<MetricResult>>(
    dispatcher
) {

    /**
     * The parameters argument is not read, so every key yields the same unit stream. This map only
     * ever produces Success.
     */
    override fun execute2(parameters: MetricSubscriptionKey): Flow<ResultState<MetricResult>> =
        settingsSharedSource
            .observeWeightMetricUnit()
            .map { metric -> ResultState.Success(MetricResult(metric)) }
}
