package app.usecase

import c6.PreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.reactive.asFlow
import usecase.SuspendUseCase

/**
 * Reads the current preferences once and reports whether they are ready.
 */
class UserPreferencesUseCase(
    private val preferencesRepository: PreferencesRepository
) : SuspendUseCase<Boolean>() {

    override suspend fun doExecute(): Boolean {
        // first() takes one emission and cancels the stream; it suspends until a value arrives.
        return preferencesRepository.userPreferences
            .asFlow()
            .first()
            .isReady
    }
}
