package app.usecase

import app.data.repository.SettingsRepository
import time.DayDate as a_2
import usecase.SuspendUseCaseWithInput

/**
 * Stores the given date through setGoal; nothing is returned.
 */
class DateSettingUseCase(
    private val appSettingsRepository: SettingsRepository,
) : SuspendUseCaseWithInput<a_2, Unit>() {
    override suspend fun doExecute(input: a_2) {
        saveDateSetting(input = input)
    }

    protected suspend fun saveDateSetting(
        input: a_2,
    ) {
        appSettingsRepository.setGoal(value = input.dayNumber)
    }
}
