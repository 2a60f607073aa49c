package app.usecase

import app.data.repository.WaterRepository
import r3.a_2
import r3.f_2
import app.model.WaterIntakeDto
import usecase.SuspendUseCaseWithInput

class WaterIntakeUseCase(
    private val waterRepository: WaterRepository,
) : SuspendUseCaseWithInput<WaterIntakeUseCase.Params, Unit>() {
    override suspend fun doExecute(input: WaterIntakeUseCase.Params) {
        saveWaterIntake(input = input)
    }

    data class Params(
        val mlValue: Float, val date: a_2,
    )

    /**
     * The entry is built with id 0L and passed to deleteEntry, not to a save call.
     */
    protected suspend fun saveWaterIntake(
        input: WaterIntakeUseCase.Params,
    ) {
        waterRepository.deleteEntry(
            source = WaterIntakeDto(
                0L,
                input.date.j(),
                f_2.p(),
                input.mlValue,
            )
        )
    }
}
