/*
 * Converts a WellnessEntry into a repository record with toRecord and passes it to updateEntry.
 * Because the conversion runs first, an exception during conversion means nothing reaches the
 * repository.
 */
package app.usecase

import app.data.repository.WellnessRepository
import app.nutrition.toRecord
import app.nutrition.WellnessEntry
import usecase.SuspendUseCaseWithInput

class SaveWellnessUseCase(
    private val wellnessRepository: WellnessRepository
) : SuspendUseCaseWithInput<WellnessEntry, Unit>() {

    override suspend fun doExecute(input: WellnessEntry) {
        saveWellness(input)
    }

    private suspend fun saveWellness(entry: WellnessEntry) {
        val data = toRecord(entry)
        wellnessRepository.updateEntry(data)
    }
}
