/*
 * Observes the water intake entries for a given day and wraps each emitted list in a Result.
 */
package app.usecase

import app.data.repository.DateRepository
import app.data.repository.WaterRepository
import app.model.WaterIntakeDto as WaterEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import time.DayDate as DateHelper
import usecase.ParamFlowUseCase

class WaterIntakesUseCase(
    private val repository: WaterRepository
) : ParamFlowUseCase<WaterIntakesUseCase.WaterIntakesParams, WaterIntakesUseCase.Result>() {

    override fun createFlow(params: WaterIntakesParams): Flow<Result> {
        return fetchWaterIntakes(params)
    }

    private fun fetchWaterIntakes(parameters: WaterIntakesParams): Flow<Result> {
        // The DayDate is converted by DateRepository.Defaults.toDate before the query.
        // map(::Result) wraps every emitted list, including an empty one, without filtering.
        return repository.observeWaterAtDate(DateRepository.Defaults.toDate(parameters.date)).map(::Result)
    }

    data class WaterIntakesParams(
        val date: DateHelper
    )

    data class Result(
        val waterIntakes: List<WaterEntry>
    )
}
