/*
 * Converts a wellness entry with toRecord and stores it through the repository's updateGlucose; it
 * returns Unit, and a failure in either step reaches the caller.
 */
package app.usecase

import app.data.repository.WellnessRepository
import app.nutrition.toRecord
import app.nutrition.WellnessEntry
import usecase.SuspendUseCaseWithInput

class WellnessLogUseCase(
    private val wellnessRepository: WellnessRepository,
) : SuspendUseCaseWithInput<WellnessEntry, Unit>() {

    override suspend fun doExecute(input: WellnessEntry) = logWellness(input)

    private suspend fun logWellness(input: WellnessEntry) {
        wellnessRepository.updateGlucose(entry = toRecord(input))
    }
}
