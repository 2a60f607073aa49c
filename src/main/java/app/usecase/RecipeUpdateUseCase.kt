package app.usecase

import app.data.repository.DietSyncRepository
import app.helpers.FormatUtils
import app.model.LanguageCode
import app.model.RecipeDto
import usecase.SuspendUseCaseWithInput

/**
 * UseCase for updating a recipe.
 *
 * Adds group count annotation to recipe name.
 *
 * @param recipeRepository Repository for recipe operations
 */
class RecipeUpdateUseCase(
    private val recipeRepository: DietSyncRepository,
) : SuspendUseCaseWithInput<RecipeDto, Unit>() {


    override suspend fun doExecute(input: RecipeDto) {
        updateRecipe(input)
    }

    /**
     * Saves the recipe with group count in name.
     */
    protected suspend fun updateRecipe(view: RecipeDto): Any? {
        // The group count is looked up by the unedited name, before any count is added to it. One's own recipe saved
        // again (the editor's edit) keeps its name: the count would take the recipe itself for a second one.
        val groupCount = if (view.isLocal) 0 else recipeRepository.findFirstFreeNameIndex(view.name)
        val nameWithGroups = FormatUtils.withCount(view.name, groupCount)
        // Clearing remoteId and syncedAt and setting dirty stores this as a new, unsynced, private
        // copy rather than overwriting the remote recipe.
        val input = view.copy(
            remoteId = null,
            defaultServingRemoteId = null,
            name = nameWithGroups,
            region = LanguageCode.UndefinedLanguageCode,
            isCustom = true,
            isPublished = false
        )
        return recipeRepository.upsert(input)
    }
}
