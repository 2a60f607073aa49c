package app.usecase

import app.data.repository.FoodRepository
import usecase.SuspendUseCase

/**
 * Lists the custom consumables from the food repository, mapped to domain models.
 */
class CustomConsumablesUseCase(
    private val customConsumableRepository: FoodRepository
) : SuspendUseCase<List<Consumable>>() {

    override suspend fun doExecute(): List<Consumable> {
        return customConsumableRepository.getConsumables()
            .toDomain()
    }
}
