package app.usecase

import app.data.repository.WellnessRepository
import app.nutrition.WellnessEntry
import app.nutrition.toRecord
import usecase.SuspendUseCaseWithInput

/**
 * Use case for saving the ketones of a wellness entry.
 *
 * Maps the entry to a record and writes its ketones to the day's row via the repository.
 */
class WellnessUseCase(
    private val wellnessRepository: WellnessRepository,
) : SuspendUseCaseWithInput<WellnessEntry, Unit>() {

    /**
     * Delegates straight to saveWellness; nothing is returned because the use case output type is
     * Unit.
     */
    override suspend fun doExecute(input: WellnessEntry) {
        saveWellness(input)
    }

    /**
     * The entry is converted with toRecord before saving, so the repository only ever receives the
     * record form.
     */
    private suspend fun saveWellness(entry: WellnessEntry) {
        wellnessRepository.updateKetones(toRecord(entry))
    }
}
