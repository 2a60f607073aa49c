/*
 * One-off outcomes the view model publishes for the sheet to act on: close, apply a tag set, or
 * reset.
 */
package tagselector

import app.nutrition.Source.Remote as RemoteSource

sealed interface TagSelectorEffect {
    object CancelEffect : TagSelectorEffect
    data class ApplyTags(val selectedTags: Set<RemoteSource>) : TagSelectorEffect
    object DismissEffect : TagSelectorEffect
}
