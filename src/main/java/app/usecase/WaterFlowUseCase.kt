package app.usecase

import app.data.repository.WaterRepository
import kotlinx.coroutines.flow.Flow
import usecase.FlowUseCase

/**
 * Emits every water goal stored, again each time the repository's flow emits.
 */
class WaterFlowUseCase(
    private val waterRepository: WaterRepository
) : FlowUseCase<List<WaterGoal>>() {

    override fun createFlow(): Flow<List<WaterGoal>> {
        return waterRepository.observeAll()
    }
}
