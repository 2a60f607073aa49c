/*
 * Collects the state repository's display flags into one UserDataStatus, reading them one at a
 * time in argument order.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.ScreenSet
import app.nutrition.UserDataStatus
import usecase.SuspendUseCase

/**
 * GetDisplayFlagsUseCase - provides display-specific flags for UI layer.
 */
class GetDisplayFlagsUseCase(
    private val userDataRepository: StateRepository
) : SuspendUseCase<UserDataStatus>() {
    override suspend fun doExecute(): UserDataStatus {
        // The last flag is true only when a cached state exists and its screenSet is SCREEN_SET_2;
        // a null cache gives false.
        return UserDataStatus(
            userDataRepository.hasPendingRegion(),
            userDataRepository.isFlagEnabled(),
            userDataRepository.hasDietStats(),
            userDataRepository.hasPendingPolls(),
            userDataRepository.hasPendingSettings(),
            userDataRepository.isSettingsSynced(),
            userDataRepository.isTrackingEnabled(),


            userDataRepository.getCachedState()
                ?.let { if (it.screenSet == ScreenSet.SCREEN_SET_2) it else null } != null
        )
    }
}
