/*
 * A suspending use case with one input. The remote id goes straight to the sync repository's
 * publish-state fetch, and its answer comes back as it is.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.model.RecipePublishStateDto
import usecase.SuspendUseCaseWithInput

/**
 * Takes a published recipe's remote id and answers its review state on the backend (on review,
 * published, rejected with the reason), which the food info sheet shows.
 */
class RecipePublishStateUseCase(
    private val recipeRepository: DietSyncRepository
) : SuspendUseCaseWithInput<Long, RecipePublishStateDto>() {

    /**
     * There is no mapping, caching or catching here, so a failure thrown by the fetch leaves
     * doExecute as it is.
     */
    override suspend fun doExecute(input: Long): RecipePublishStateDto = recipeRepository.fetchPublishState(input)
}
