/*
 * Sets the repository's tracking-enabled flag to true; it takes no input and returns nothing.
 */
package app.usecase

import app.data.repository.StateRepository
import usecase.SuspendUseCase

class MarkUserDataUseCase(
    private val userDataRepository: StateRepository
) : SuspendUseCase<Unit>() {

    override suspend fun doExecute() {
        userDataRepository.updateTrackingEnabled(true)
    }
}
