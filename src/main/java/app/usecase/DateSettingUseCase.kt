/*
 * Writes the number of a chosen DayDate to the settings repository, as a suspend use case that
 * returns nothing.
 */
package app.usecase

import app.data.repository.SettingsRepository
import time.DayDate
import usecase.SuspendUseCaseWithInput

class DateSettingUseCase(
    private val appSettingsRepository: SettingsRepository,
) : SuspendUseCaseWithInput<DayDate, Unit>() {
    override suspend fun doExecute(input: DayDate) {
        saveDateSetting(input = input)
    }

    protected suspend fun saveDateSetting(
        input: DayDate,
    ) {
        // Only input.dayNumber reaches the repository, and the rest of the DayDate is not stored.
        appSettingsRepository.setGoal(value = input.dayNumber)
    }
}
