package app.usecase

import app.data.repository.FoodRepository
import melvano.QuickServingsTemplate
import usecase.SuspendUseCase

/**
 * The quick food's serving units (metric and household ones) from the food repository, mapped to
 * the editor's template.
 */
class CustomConsumablesUseCase(
    private val customConsumableRepository: FoodRepository
) : SuspendUseCase<QuickServingsTemplate>() {

    override suspend fun doExecute(): QuickServingsTemplate {
        return customConsumableRepository.getConsumables()
            .toDomain()
    }
}
