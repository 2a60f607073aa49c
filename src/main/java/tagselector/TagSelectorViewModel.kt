/*
 * Drives the tag picker. At construction it loads recipe tags via launchOnDefault, keeps only
 * those not hidden, and feeds them in as a TagsLoaded action. After that, user events either
 * change the selection in reduceState or become one-off effects in handleEvent. DismissEvent goes
 * through both paths: it clears the selection and publishes DismissEffect.
 */
package tagselector

import app.coroutines.Dispatchers
import app.nutrition.Source.Remote as RemoteSource
import app.usecase.GetRecipesUseCase
import mvi.viewmodel.MviViewModel

class TagSelectorViewModel(
    private val getRecipeTagsUseCase: GetRecipesUseCase,
    private val appDispatchers: Dispatchers
) : MviViewModel<TagSelectorEvent, TagSelectorAction, TagSelectorState, TagSelectorEffect>(
    eventClass = TagSelectorEvent::class,
    dispatchers = appDispatchers
) {
    override fun initialState() = TagSelectorState(emptyList(), emptySet())

    init {
        launchOnDefault {
            // A failed load has no handler, so the tags stay empty. Only tags whose hidden equals
            // false are kept, and each is rebuilt as a RemoteSource from its name and order.
            getRecipeTagsUseCase.execute().onSuccess {
                emitInput(TagSelectorAction.TagsLoaded(it.filter { tag -> tag.hidden == false }
                    .map { tag -> RemoteSource(tag.name, tag.order) }))
            }
        }
    }

    override fun handleEvent(event: TagSelectorEvent, state: TagSelectorState) {
        when (event) {
            // ApplyTags snapshots the selection from the state passed in with the event.
            TagSelectorEvent.ApplyEvent -> publishEvent(TagSelectorEffect.ApplyTags(state.selectedTags))
            TagSelectorEvent.CancelEvent -> publishEvent(TagSelectorEffect.CancelEffect)
            TagSelectorEvent.DismissEvent -> publishEvent(TagSelectorEffect.DismissEffect)
            else -> {}
        }
    }

    /**
     * Example: starting from selected {A}, SelectTag(B, true) gives {A, B}, then SelectTag(A,
     * false) gives {B}. Selecting a tag that is already selected leaves the set unchanged.
     */
    override fun reduceState(event: TagSelectorAction, state: TagSelectorState): TagSelectorState {
        if (event is TagSelectorAction.TagsLoaded) return state.copy(tags = event.tags)

        val selectedTags = when (event) {
            is TagSelectorEvent.Init -> event.selectedTags
            is TagSelectorEvent.SelectTag -> if (event.selected) state.selectedTags.plus(event.recipeTag) else state.selectedTags.minus(event.recipeTag)
            // Reset empties the selection. ApplyEvent and CancelEvent fall to else and leave the
            // state as it is.
            TagSelectorEvent.DismissEvent -> setOf()
            else -> return state
        }
        return state.copy(selectedTags = selectedTags)
    }
}
