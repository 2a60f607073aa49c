/*
 * Inputs the sheet sends to TagSelectorViewModel. Because they are TagSelectorActions too,
 * reduceState can handle them as well as handleEvent.
 */
package tagselector

import app.nutrition.Source.Remote as RemoteSource

sealed interface TagSelectorEvent : TagSelectorAction {

    /**
     * Init replaces the whole selection rather than merging with it.
     */
    data class Init(val selectedTags: Set<RemoteSource>) : TagSelectorEvent

    object DismissEvent : TagSelectorEvent

    object ApplyEvent : TagSelectorEvent

    object CancelEvent : TagSelectorEvent

    data class SelectTag(val recipeTag: RemoteSource, val selected: Boolean) : TagSelectorEvent
}
