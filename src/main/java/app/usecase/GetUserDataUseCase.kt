/*
 * Reads a snapshot of the stored polls and converts each one to a KetoForm, keeping their order.
 * An empty snapshot gives an empty list.
 */
package app.usecase

import app.data.repository.StateRepository
import app.nutrition.KetoForm
import app.nutrition.toKetoForm
import usecase.SuspendUseCase

class GetUserDataUseCase(
    private val userDataRepository: StateRepository
) : SuspendUseCase<List<KetoForm>>() {
    override suspend fun doExecute(): List<KetoForm> {
        return userDataRepository.getPollsSnapshot().map {
            it.toKetoForm()
        }
    }
}
