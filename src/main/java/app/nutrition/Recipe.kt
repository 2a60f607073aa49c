/*
 * Recipe entry that carries the shared Entry fields plus its ingredients, cooking steps, author,
 * publishing flags and cook time; toRecipeModel turns it into a RecipeDto.
 */
package app.nutrition

import post.AuthorInfo
import post.CookingStep
import post.UploadResult

/**
 * A null recipePublishState becomes a null publish state when mapped.
 */
data class Recipe(
    override val id: DiarySource.RecipeSource,
    override val name: String,
    override val servings: List<Serving>,
    override val isFavorite: Boolean,
    override val isArchived: Boolean,
    override val imageUrl: String?,
    override val fullId: EatableFullId,
    val portion: Int,
    val ingredients: List<Ingredient>,
    val dayLocalVersion: Boolean,
    val description: String,
    val cookingSteps: List<CookingStep>,
    val authorInfo: AuthorInfo?,
    val isPublished: Boolean,
    val cookTime: Int,
    val recipePublishState: UploadResult?,
): Entry
