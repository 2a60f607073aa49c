/*
 * Takes a millilitre amount and a date, builds a water intake entry from them and hands that entry
 * to the water repository.
 */
package app.usecase

import app.data.repository.WaterRepository
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import app.model.WaterIntakeDto
import usecase.SuspendUseCaseWithInput

class WaterIntakeUseCase(
    private val waterRepository: WaterRepository,
) : SuspendUseCaseWithInput<WaterIntakeUseCase.WaterIntakeParams, Unit>() {
    override suspend fun doExecute(input: WaterIntakeUseCase.WaterIntakeParams) {
        saveWaterIntake(input = input)
    }

    data class WaterIntakeParams(
        val mlValue: Float, val date: Date,
    )

    protected suspend fun saveWaterIntake(
        input: WaterIntakeUseCase.WaterIntakeParams,
    ) {
        /**
         * The entry is built from 0L, the start of the given day, the current time and the amount,
         * and is then passed to deleteEntry.
         */
        waterRepository.deleteEntry(
            entry = WaterIntakeDto(
                0L,
                input.date.dateTimeDayStart,
                DateTime.now(),
                input.mlValue,
            )
        )
    }
}
