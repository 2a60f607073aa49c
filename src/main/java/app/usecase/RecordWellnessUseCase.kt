/*
 * Converts a WellnessEntry into a record and stores it through WellnessRepository, returning
 * nothing.
 */
package app.usecase

import app.data.repository.WellnessRepository
import app.nutrition.toRecord
import app.nutrition.WellnessEntry
import usecase.SuspendUseCaseWithInput

class RecordWellnessUseCase(
    private val wellnessRepository: WellnessRepository
) : SuspendUseCaseWithInput<WellnessEntry, Unit>() {

    override suspend fun doExecute(input: WellnessEntry) {
        // Conversion happens before the repository call, so if toRecord throws, nothing is added.
        val record = toRecord(input)
        wellnessRepository.addEntry(record)
    }
}
