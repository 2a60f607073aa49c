/*
 * Carries one recipe's details in read-only properties; title, rating, ingredients and editorMode
 * must be passed, and each other field defaults to empty, zero, false or null.
 */
package app.usecase

import app.nutrition.Candidate
import app.recipe.editor.EditorState
import post.AuthorInfo

class RecipeDetails(
    val title: String?,
    val rating: Float,
    val description: String = "",
    val cookingSteps: List<post.CookingStep> = emptyList(),
    val prepTime: Long? = null,
    val cookTime: Long? = null,
    val totalTime: Long? = null,
    val ingredients: List<Candidate>,
    val editorMode: EditorState,
    val photo: AuthorInfo? = null,
    val favorite: Boolean = false,
    val servings: Int = 0,
    val notes: String? = null
)
