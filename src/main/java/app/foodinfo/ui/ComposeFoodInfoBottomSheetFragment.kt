/*
 * Shows a Compose bottom sheet for a selected recipe or food, drawn from the state of a detail
 * view model shared with the parent fragment. Taps and ServingListener callbacks become
 * RecipeCommand events sent to that view model. A second, activity-scoped editor view model drives
 * recipe copying and editing: this sheet shows the editor as a child, sends it an init event, and
 * watches its save effects. Detail events observed in onViewCreated close the sheet, show a report
 * result or open the report sheet.
 */
package app.foodinfo.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import app.feature.reportrecipe.ReportRecipeBottomSheetFragment
import app.feature.reportrecipe.ReportResultFragment
import app.food.action.RecipeCommand
import app.food.action.RecipeEvent
import app.food.action.ServingListener
import app.foodsearch.RecipeDetailViewModel
import app.nutrition.Food
import app.nutrition.FoodKey as FoodOrigin
import app.nutrition.Recipe
import app.recipe.editor.CreateStep
import app.recipe.editor.EditorState
import app.recipe.editor.RecipeCreateViewModel
import app.recipe.editor.RecipeEditEvent
import app.recipe.editor.RecipeEditorFragment
import app.recipe.editor.EditorEffect as RecipeEditorSingleEvent
import app.ui.ComposeDialog
import app.ui.show
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.parentFragmentViewModelDelegate
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Acts as its own ServingListener, so the composables get method references to the overrides below
 * instead of separate lambdas.
 */
class ComposeFoodInfoBottomSheetFragment : ComposeDialog(), ServingListener {

    /**
     * Shared with the parent fragment through the delegate. graph.foodInfoViewModel() supplies the
     * instance.
     */
    private val foodInfoViewModel: RecipeDetailViewModel by parentFragmentViewModelDelegate {
        graph.foodInfoViewModel()
    }

    /**
     * Activity-scoped. Both editor openers send to it, and onViewCreated observes its effects.
     */
    private val recipeEditorViewModel: RecipeCreateViewModel by activityViewModelDelegate {
        graph.recipeCreateViewModel()
    }

   /**
    * Kept in a val so the content getter returns one lambda instance. Nothing is drawn until the
    * state is non-null.
    */
   private val composeContent: @Composable () -> Unit = @Composable {
       val state by foodInfoViewModel.states.observeAsState()
       state?.let {
           // A null candidate, or a source that is neither Recipe nor Food, renders neither branch
           // below.
           val entry = it.candidate?.source
           if (entry is Recipe) {
               // Keyed only on entry, so a change to isIngredient or isFromBuffer alone reuses the
               // cached configuration.
               val topBarButtonConfiguration = remember(entry) {
                   // Delete needs a non-ingredient buffer entry, and copy also needs a non-Remote
                   // source. Example: a buffer recipe with a Remote id shows delete but hides
                   // copy.
                   TopBarButtonConfiguration(
                       delete = !it.isIngredient && it.isFromBuffer,
                       copy = entry.id.getSourceId() !is FoodOrigin.Remote && !it.isIngredient && it.isFromBuffer,
                   )
               }

               // candidate!! cannot throw here, because entry is only a Recipe when candidate is
               // non-null. Share does nothing, and ingredient taps are disabled by passing null.
               RecipeInfoBottomSheet(
                   servable = it.candidate!!,
                   like = it.like,
                   isEditable = it.isFromBuffer,
                   goals = it.goals,
                   selectButtonLabel = stringResource(if (it.isFromBuffer) R.string.savebutton else R.string.food_button_label_select),
                   onLikeClicked = { isChecked -> foodInfoViewModel.sendEvent(RecipeCommand.RecipeLiked(isChecked)) },
                   onCloseClicked = this@ComposeFoodInfoBottomSheetFragment::onDismiss,
                   onFavoriteClicked = this@ComposeFoodInfoBottomSheetFragment::onToggled,
                   onTrashClicked = this@ComposeFoodInfoBottomSheetFragment::onCancel,
                   onCopyClicked = { openEditor(entry) },
                   onShareClicked = {},
                   onEdit = { editStep -> openEditorWithScreen(entry, editStep) },
                   onAmountChange = this@ComposeFoodInfoBottomSheetFragment::onSliderChanged,
                   onSelect = this@ComposeFoodInfoBottomSheetFragment::onClose,
                   onReport = { foodInfoViewModel.sendEvent(RecipeCommand.Reloaded) },
                   onIngredientClicked = null,
                   topBarButtons = topBarButtonConfiguration
               )
           }

           // Delete shows for a Custom-origin non-ingredient item, or for any buffer entry.
           // Example: a Remote item outside the buffer hides it, and the same item inside the
           // buffer shows it.
           if (it.candidate?.source is Food) {

               // && binds tighter than ||, so edit mode (an item of the basket) always shows delete;
               // outside edit mode it needs a Local origin and a writable state.
               val deleteVisible = it.candidate.source.id.getSourceId() is FoodOrigin.Custom
                       && !it.isIngredient || it.isFromBuffer

               // Uses the same save-or-select label rule as the recipe branch.
               val servingsLabel = stringResource(if (it.isFromBuffer) R.string.savebutton else R.string.food_button_label_select)
               // In edit mode the action button stays hidden until there are unsaved changes.
               val actionButtonVisible = !it.isFromBuffer || it.isChanged

               // The serving picker routes through onIndexChanged, and amount changes go through
               // onSliderChanged.
               ShowFragmentBottomSheet(
                   servable = it.candidate,
                   servingPickerDisabled = false,
                   deleteVisible = deleteVisible,
                   actionButtonVisible = actionButtonVisible,
                   actionButtonText = servingsLabel,
                   goals = it.goals,
                   onServingPositionChange = this@ComposeFoodInfoBottomSheetFragment::onIndexChanged,
                   onAmountChange = this@ComposeFoodInfoBottomSheetFragment::onSliderChanged,
                   onCloseClicked = this@ComposeFoodInfoBottomSheetFragment::onDismiss,
                   onFavoriteClicked = this@ComposeFoodInfoBottomSheetFragment::onToggled,
                   onTrashClicked = this@ComposeFoodInfoBottomSheetFragment::onCancel,
                   onSelect = this@ComposeFoodInfoBottomSheetFragment::onClose,
               )
           }
       }
   }


    /**
     * Copy button path. The editor is shown first, then it receives the recipe in copy mode.
     */
    private fun openEditor(entry: Recipe) {
        childFragmentManager.show(RecipeEditorFragment::class.java)
        recipeEditorViewModel.sendEvent(
            RecipeEditEvent.InitCopyMode(
                entry
            )
        )
    }

    /**
     * Edit path. It passes along the step chosen in the sheet with the recipe.
     */
    private fun openEditorWithScreen(entry: Recipe, editStep: CreateStep) {
        childFragmentManager.show(RecipeEditorFragment::class.java)
        recipeEditorViewModel.sendEvent(
            RecipeEditEvent.InitEditMode(
                entry,
                editStep
            )
        )
    }

    /**
     * Only RecipeSaved is acted on, and every other effect is ignored. In Start mode the sheet
     * closes. In any other mode the saved recipe goes back to the detail view model and the sheet
     * stays open.
     */
    private fun renderEditorSingleEvents(singleEvent: RecipeEditorSingleEvent) {
        when (singleEvent) {
            is RecipeEditorSingleEvent.RecipeSaved -> {

                when (singleEvent.editorMode) {
                    is EditorState.Start -> dismiss()
                    else -> foodInfoViewModel.sendEvent(
                        RecipeCommand.RecipeUpdated(
                            singleEvent.recipe
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Intentionally does nothing with the view.
     */
    override fun onAnchor(view: View) {
    }

    /**
     * Select button path. It sends Printed before dismissing, so the command goes out while the
     * sheet still exists.
     */
    override fun onClose() {
        foodInfoViewModel.sendEvent(RecipeCommand.Printed)
        dismiss()
    }

    /**
     * Trash button path. It sends Cleared but does not dismiss. The sheet closes here only if a
     * Reset or RecipeReported event follows.
     */
    override fun onCancel() {
        foodInfoViewModel.sendEvent(RecipeCommand.Cleared)
    }

    /**
     * Forwards the slider value unchanged, with no clamping here.
     */
    override fun onSliderChanged(portion: Float) {
        foodInfoViewModel.sendEvent(RecipeCommand.PortionSet(portion))
    }

    override fun onIndexChanged(serving: Int) {
        foodInfoViewModel.sendEvent(RecipeCommand.ServingsSet(serving))
    }

    /**
     * Close button path. Unlike onClose, it dismisses without sending any command.
     */
    override fun onDismiss() {
        dismiss()
    }

    /**
     * Carries the new checked state of the favorite toggle.
     */
    override fun onToggled(isChecked: Boolean) {
        foodInfoViewModel.sendEvent(RecipeCommand.FavoriteSet(isChecked))
    }

    override val content: @Composable () -> Unit
        get() = composeContent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so this observer stops when the sheet's view is destroyed.
        recipeEditorViewModel.events.observe(viewLifecycleOwner, ::renderEditorSingleEvents)

        foodInfoViewModel.events.observe(viewLifecycleOwner) {
            // Reset and RecipeReported share this branch and both dismiss. Only RecipeReported
            // also shows the result.
            when (val event = it) {
                is RecipeEvent.Reset, is RecipeEvent.RecipeReported -> {
                    if (event is RecipeEvent.RecipeReported) {
                        // Shown through the parent manager, so the result fragment does not belong
                        // to this sheet's own child manager while it is being dismissed.
                        parentFragmentManager.show(ReportResultFragment::class.java)
                    }
                    dismiss()
                }
                is RecipeEvent.OpenReportBottomSheet -> {
                    // Passes the remote id, and the confirm value is forwarded as blacklist.
                    // @JvmSerializableLambda makes the callback lambda serializable.
                    ReportRecipeBottomSheetFragment.show(
                        parentFragmentManager,
                        event.remoteId
                    ) @JvmSerializableLambda { onConfirm ->
                        foodInfoViewModel.sendEvent(
                            RecipeCommand.RecipeReportConfirmed(
                                blacklist = onConfirm
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }
}
