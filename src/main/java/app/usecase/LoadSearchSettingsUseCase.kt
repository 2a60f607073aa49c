/*
 * Copies the search repository's current token status into settings. The status is fetched first,
 * then saved, and nothing is returned.
 */
package app.usecase

import app.data.repository.SearchRepository
import settings.SettingsRepository
import usecase.SuspendUseCase

class LoadSearchSettingsUseCase(
    private val searchRepository: SearchRepository,
    private val settingsRepository: SettingsRepository
) : SuspendUseCase<Unit>() {

    override suspend fun doExecute() {
        val status = searchRepository.fetchTokenStatus()
        settingsRepository.saveTokenStatus(status)
    }
}
