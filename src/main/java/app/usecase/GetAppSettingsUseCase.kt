/*
 * Reads the stored goal from the settings repository and wraps it in a DayDate, which is returned
 * as the result.
 */
package app.usecase

import app.data.repository.SettingsRepository
import time.DayDate as DateHelper
import usecase.SuspendUseCase

class GetAppSettingsUseCase(
    private val appSettingsRepository: SettingsRepository
) : SuspendUseCase<DateHelper>() {

    override suspend fun doExecute(): DateHelper {
        return load()
    }

    private suspend fun load(): DateHelper {
        return DateHelper(appSettingsRepository.getGoal())
    }
}
