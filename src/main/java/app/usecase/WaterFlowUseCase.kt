package app.usecase

import app.data.repository.WaterRepository
import app.model.VolumeUnit
import kotlinx.coroutines.flow.Flow
import usecase.FlowUseCase

/**
 * Emits the water unit the user chose, again each time the repository's flow emits.
 */
class WaterFlowUseCase(
    private val waterRepository: WaterRepository
) : FlowUseCase<VolumeUnit>() {

    override fun createFlow(): Flow<VolumeUnit> {
        return waterRepository.observeAll()
    }
}
