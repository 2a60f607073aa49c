/*
 * User-driven recipe events that extend RecipeEvent, so they are also RecipeEvent values alongside
 * load, refresh and dismiss.
 */
package app.sharing

sealed interface RecipeUiEvent : RecipeEvent {
    class LikeChanged(val isLiked: Boolean) : RecipeUiEvent
    data class ChangeLike(val isLiked: Boolean) : RecipeUiEvent
    class ChangeScale(val scale: Float) : RecipeUiEvent
    data class LoadRecipe(val link: String) : RecipeUiEvent
    object Retry : RecipeUiEvent
    object AddToMenu : RecipeUiEvent
}
