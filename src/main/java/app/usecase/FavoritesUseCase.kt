package app.usecase

import errors.RepositoryException
import app.nutrition.FoodKey
import app.data.repository.ConsumptionRepository
import usecase.SuspendUseCase

class FavoritesUseCase(private val favoriteRepository: ConsumptionRepository): SuspendUseCase<Collection<FoodKey>>() {

    /**
     * Repository failures are passed on to the caller.
     */
    @Throws(RepositoryException::class)
    override suspend fun doExecute(): Collection<FoodKey>
    = favoriteRepository.loadConsumables().map { it.toModel() }
}
