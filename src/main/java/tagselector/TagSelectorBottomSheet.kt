/*
 * Shows the tag picker as a Compose dialog. It renders the tag list and the current selection from
 * TagSelectorViewModel and turns each button press into a TagSelectorEvent. It then reacts to the
 * resulting effects by passing the chosen tags to FoodSearchViewModel and closing. Both view
 * models come through parentFragmentViewModelDelegate, built by factories from component().
 */
package tagselector

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.food.FoodSearchViewModel
import app.food.RecipeEvent
import app.injection.component
import keto.droid.lappir.com.ketodiettracker.utils.parentFragmentViewModelDelegate
import app.ui.ComposeDialog

class TagSelectorBottomSheet : ComposeDialog() {

    /**
     * The search view model only receives the final tag set from this sheet, as
     * RecipeEvent.ApplySelectRecipeTags.
     */
    private val selectorViewModel by parentFragmentViewModelDelegate<FoodSearchViewModel> {
        component().foodSearchViewModel()
    }
    private val tagsViewModel by parentFragmentViewModelDelegate<TagSelectorViewModel> {
        component().tagSelectorViewModel()
    }

    /**
     * Until the first state arrives, observeAsState supplies TagSelectorState.empty, so the bars
     * render with no tags and nothing selected.
     */
    override val content: @Composable () -> Unit = {
        val state by tagsViewModel.states.observeAsState(TagSelectorState.empty)
        TagBarsSelectorBottomSheet(
            tags = state.tags,
            selectedTags = state.selectedTags,
            onTagSelected = { tag, selected ->
                tagsViewModel.sendEvent(TagSelectorEvent.SelectTag(tag, selected))
            },
            onClose = { tagsViewModel.sendEvent(TagSelectorEvent.CancelEvent) },
            onReset = { tagsViewModel.sendEvent(TagSelectorEvent.DismissEvent) },
            onApply = { tagsViewModel.sendEvent(TagSelectorEvent.ApplyEvent) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Effects are observed with viewLifecycleOwner, so the observer lasts only as long as the
        // dialog's view.
        tagsViewModel.events.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                // Cancel closes without sending anything to the search view model.
                TagSelectorEffect.CancelEffect -> {
                    dismiss()
                }
                // Reset (onReset sends DismissEvent) applies an empty tag set to the search before
                // closing. The view model has already cleared its own selection in reduceState.
                TagSelectorEffect.DismissEffect -> {
                    selectorViewModel.sendEvent(RecipeEvent.ApplySelectRecipeTags(emptySet()))
                    dismiss()
                }
                is TagSelectorEffect.ApplyTags -> {
                    // Apply forwards the selection captured in the effect when ApplyEvent was
                    // handled.
                    selectorViewModel.sendEvent(
                        RecipeEvent.ApplySelectRecipeTags(
                            effect.selectedTags
                        )
                    )
                    dismiss()
                }
            }
        }
    }
}
