package app.usecase

import app.data.repository.DateRepository
import app.data.repository.WaterRepository
import app.model.WaterEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import r3.DateHelper
import usecase.ParamFlowUseCase

class WaterIntakesUseCase(
    private val repository: WaterRepository
) : ParamFlowUseCase<WaterIntakesUseCase.Params, WaterIntakesUseCase.Result>() {

    override fun createFlow(params: Params): Flow<Result> {
        return fetchWaterIntakes(params)
    }

    private fun fetchWaterIntakes(parameters: Params): Flow<Result> {
        // The date is converted with DateRepository defaults before the lookup, and each emitted
        // list is wrapped in a Result.
        return repository.observeWaterAtDate(DateRepository.Defaults.toDate(parameters.date)).map(::Result)
    }

    /**
     * Being a data class, Params gives equality by date.
     */
    data class Params(
        val date: DateHelper
    )

    data class Result(
        val waterIntakes: List<WaterEntry>
    )
}
