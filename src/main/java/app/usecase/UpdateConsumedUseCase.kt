/*
 * Persists an edited consumed record only when its serving has changed. In that case the new
 * record is converted with toEntryModel and saved through the consumed item repository.
 */
package app.usecase

import app.nutrition.toEntryModel
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import usecase.SuspendUseCaseWithInput

class UpdateConsumedUseCase(
    private val consumedRepository: ConsumedItemRepository
) : SuspendUseCaseWithInput<ValueChange, Unit>() {

    override suspend fun doExecute(input: ValueChange) = update(input)

    private suspend fun update(change: ValueChange) {
        // Nothing to store when the serving stayed the same
        if (change.old.serving == change.new.serving) return
        // Only the new record is converted. The old record is used solely for the serving
        // comparison, so edits to other fields with an unchanged serving are not saved.
        val entity = toEntryModel(change.new)
        consumedRepository.saveConsumedItem(entity)
    }
}
