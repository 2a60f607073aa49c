/*
 * Converts a KetoForm to its DTO and stores it through the repository's saveRegion, returning
 * nothing. doExecute only delegates to the private save step.
 */
package app.usecase

import app.data.repository.StateRepository
import app.nutrition.KetoForm
import usecase.SuspendUseCaseWithInput

class SaveUserDataUseCase(
    private val userDataRepository: StateRepository
) : SuspendUseCaseWithInput<KetoForm, Unit>() {

    override suspend fun doExecute(input: KetoForm) {
        saveUserData(input)
    }

    private suspend fun saveUserData(form: KetoForm) {
        userDataRepository.saveRegion(form.toKetoFormDto())
    }
}
