/*
 * Converts the holder's fatPercent with fromEntity and saves the result as a diet stats record,
 * returning nothing.
 */
package app.usecase

import app.data.repository.StateRepository
import app.model.fromEntity
import usecase.SuspendUseCaseWithInput

class SaveProfileUseCase(
    private val repository: StateRepository
) : SuspendUseCaseWithInput<FatPercentHolder, Unit>() {

    override suspend fun doExecute(input: FatPercentHolder) = save(input)

    private suspend fun save(u: FatPercentHolder) {
        val model = u.fatPercent.fromEntity()
        repository.saveDietStatsRecord(model)
    }
}
