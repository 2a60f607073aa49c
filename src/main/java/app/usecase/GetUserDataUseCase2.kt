/*
 * Returns the state repository's hasPendingSync value, an Int, unchanged, and takes no input.
 */
package app.usecase

import app.data.repository.StateRepository
import usecase.SuspendUseCase

class GetUserDataUseCase2(
    private val userDataRepository: StateRepository
) : SuspendUseCase<Int>() {
    override suspend fun doExecute(): Int {
        return userDataRepository.hasPendingSync()
    }
}
