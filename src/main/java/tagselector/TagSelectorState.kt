/*
 * Holds what the sheet renders: the visible tags in load order and the set currently ticked.
 */
package tagselector

import app.nutrition.Source.Remote as RemoteSource

data class TagSelectorState(
    val tags: List<RemoteSource>,
    val selectedTags: Set<RemoteSource>,
) {
    companion object {
        val empty = TagSelectorState(listOf(), emptySet())
    }
}
