/*
 * Removes one consumed record through the legacy consumed-item repository: the record is converted
 * with toEntryModel and passed as a one-element list to deleteConsumedItems, and the use case
 * returns nothing.
 */
package app.usecase

import app.nutrition.Consumed as ConsumedRecord
import app.nutrition.toEntryModel
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import usecase.SuspendUseCaseWithInput

class ConsumedItemsUseCase2(
    private val consumedRepository: ConsumedItemRepository
) : SuspendUseCaseWithInput<ConsumedRecord, Unit>() {

    override suspend fun doExecute(input: ConsumedRecord) {
        saveConsumedItems(input)
    }

    private suspend fun saveConsumedItems(item: ConsumedRecord) {
        consumedRepository.deleteConsumedItems(
            items = listOf(
                toEntryModel(item)
            ),
        )
    }
}
