/*
 * A suspending use case with no input: each run of doExecute asks the settings repository for the
 * unit settings and returns them unchanged.
 */
package app.usecase

import app.data.repository.SettingsRepository
import app.diet.LengthMetricBase
import usecase.SuspendUseCase

/**
 * Returns the height unit (centimeters or feet and inches) read from settings; the calculator's
 * height screen opens in it.
 */
class GetTallMetricUseCase(
    private val repository: SettingsRepository,
) : SuspendUseCase<LengthMetricBase>() {

    override suspend fun doExecute(): LengthMetricBase = repository.getUnitSettings()
}
