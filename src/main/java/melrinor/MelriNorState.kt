/*
 * Mood being edited, the mood the editor started from, and whether save was pressed.
 */
package melrinor

import app.nutrition.Mood

data class MelriNorState(
    val editedFeeling: Mood? = null,
    val cachedFeeling: Mood? = null,
    val isSaved: Boolean = false
)
