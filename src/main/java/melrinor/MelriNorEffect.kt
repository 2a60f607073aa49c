/*
 * Effects the mood view model publishes for its dialog to act on.
 */
package melrinor

import app.nutrition.Mood

sealed interface MelriNorEffect {
    object DismissEffect: MelriNorEffect
    class SaveEffect(val feeling: Mood): MelriNorEffect
    object CloseEffect: MelriNorEffect
}
