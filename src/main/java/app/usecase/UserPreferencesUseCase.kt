package app.usecase

import app.settings2.AppOptionsDao
import usecase.SuspendUseCase

/**
 * Reads once whether net carbs are counted: the drawer's switch, as the app's options store keeps it
 * (on until the user turns it off).
 */
class UserPreferencesUseCase(
    private val preferencesRepository: AppOptionsDao
) : SuspendUseCase<Boolean>() {

    override suspend fun doExecute(): Boolean {
        return preferencesRepository.snapshot().isCountCarbs
    }
}
