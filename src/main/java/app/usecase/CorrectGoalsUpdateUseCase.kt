/*
 * Passes the correct-goals flag to the settings repository and suspends on the returned
 * Completable, so doExecute returns only once that completes.
 */
package app.usecase

import kotlinx.coroutines.rx3.await
import settings.SettingsRepository
import usecase.SuspendUseCaseWithInput

class CorrectGoalsUpdateUseCase(
    private val settingsRepository: SettingsRepository
) : SuspendUseCaseWithInput<CorrectGoalsUpdateUseCase.Params, Unit>() {

    @JvmInline
    value class Params(
        val correctGoals: Boolean
    )

    override suspend fun doExecute(input: Params) {
        updateCorrectGoals(input.correctGoals)
    }

    protected suspend fun updateCorrectGoals(correctGoals: Boolean) {
        val input = correctGoals
        // If the Completable fails, await rethrows its error out of doExecute.
        val completable = settingsRepository.getSettingsResult(input)
        // Suspends until the completable finishes
        completable.await()
    }
}
