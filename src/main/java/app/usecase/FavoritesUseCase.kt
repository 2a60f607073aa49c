/*
 * Loads every stored consumable and wraps each one in a custom food key, giving the favorites
 * collection.
 */
package app.usecase

import dto.error.DtoConversionError as RepositoryException
import app.nutrition.FoodKey
import app.data.repository.ConsumptionRepository
import usecase.SuspendUseCase

class FavoritesUseCase(private val favoriteRepository: ConsumptionRepository): SuspendUseCase<Collection<FoodKey>>() {

    /**
     * Conversion failures propagate as the aliased exception, and the result is neither filtered
     * nor sorted.
     */
    @Throws(RepositoryException::class)
    override suspend fun doExecute(): Collection<FoodKey>
    = favoriteRepository.loadConsumables().map { FoodKey.Custom(it) }
}
