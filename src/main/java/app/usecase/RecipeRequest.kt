package app.usecase

/**
 * What [GetRecipeUseCase2] is asked for: the recipe with this id.
 */
class RecipeRequest(val id: Long)
