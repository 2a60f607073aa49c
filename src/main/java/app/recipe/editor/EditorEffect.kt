package app.recipe.editor

import app.nutrition.Candidate
import app.nutrition.Recipe

sealed interface EditorEffect {
    object ShowSaveError : EditorEffect

    /**
     * Carries the saved recipe with the editor mode it was saved in.
     */
    data class RecipeSaved(val recipe: Recipe, val editorMode: EditorState) : EditorEffect

    /**
     * Passes the current photo uri, or null when there is no photo.
     */
    data class OpenPhotoPicker(val currentPhotoUri: String?) : EditorEffect

    data class OpenIngredientEditor(val candidate: Candidate) : EditorEffect

    object CloseEditor : EditorEffect

    /** Leaving with unsaved changes: the editor asks before it discards them. */
    object ConfirmClose : EditorEffect

    object HideKeyboard : EditorEffect
}
