/*
 * Declares the tag sheet's actions as a sealed interface; the case shown carries the loaded
 * sources, imported under the alias RemoteSource.
 */
package tagselector

import app.nutrition.Source.Remote as RemoteSource

/**
 * What changes the tag sheet's state: the user's events, and the tags once they have loaded.
 */
sealed interface TagSelectorAction {
    data class TagsLoaded(val tags: List<RemoteSource>) : TagSelectorAction
}
