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
import app.helpers.activityViewModelDelegate
import app.helpers.parentFragmentViewModelDelegate
import app.nutrition.Food
import app.nutrition.FoodOrigin
import app.nutrition.Recipe
import app.nutrition.Servable
import app.recipe.editor.CreateStep
import app.recipe.editor.EditorState
import app.recipe.editor.RecipeCreateViewModel
import app.recipe.editor.RecipeEditEvent
import app.recipe.editor.RecipeEditorFragment
import app.recipe.editor.RecipeEditorSingleEvent
import app.ui.ComposeDialog
import app.ui.show
import keto.droid.zenrovel.com.ketodiettracker.R

class ComposeFoodInfoBottomSheetFragment : ComposeDialog(), ServingListener {

    /**
     * Scoped to the parent fragment, so the parent and this sheet share one view state.
     */
    private val foodInfoViewModel: RecipeDetailViewModel by parentFragmentViewModelDelegate {
        graph.foodInfoViewModel()
    }

    private val recipeEditorViewModel: RecipeCreateViewModel by activityViewModelDelegate {
        graph.recipeEditorComponent().recipeCreateViewModel()
    }

   private val composeContent  = @Composable {
       val state by foodInfoViewModel.viewState.observeAsState()
       // Before the first state arrives, nothing is drawn.
       state?.let {
           val entry = it.servable?.item
           // Recipe and Food are checked separately. Any other item type, or a null servable,
           // draws no sheet.
           if (entry is Recipe) {
               // Recomputed only when entry changes. Later changes to isReadOnly or canEdit for
               // the same recipe keep the earlier configuration.
               val topBarButtonConfiguration = remember(entry) {
                   // Edit also needs a non-Remote origin, while save only checks the read-only and
                   // edit flags.
                   TopBarButtonConfiguration(
                       showEdit = entry.id.origin !is FoodOrigin.Remote && !it.isReadOnly && it.canEdit,
                       showSave = !it.isReadOnly && it.canEdit,
                       showCalendar = false,
                       showClose = true
                   )
               }

               RecipeInfoBottomSheet(
                   item = it.servable as Servable<Recipe>,
                   servingsLabel = it.serving,
                   isPortionCap = it.isPortionCap,
                   portion = it.portion,
                   onToggleFavorite = { isChecked -> foodInfoViewModel.onEvent(RecipeCommand.RecipeLiked(isChecked)) },
                   onLockTo100 = this@ComposeFoodInfoBottomSheetFragment::onDismiss,
                   onToggled = this@ComposeFoodInfoBottomSheetFragment::onToggled,
                   onCancel = this@ComposeFoodInfoBottomSheetFragment::onCancel,
                   onEdit = { openEditor(entry) },
                   onCalendar = {},
                   onEditStep = { editStep -> openEditorWithScreen(entry, editStep) },
                   onSpinner = this@ComposeFoodInfoBottomSheetFragment::onSliderChanged,
                   onClose = this@ComposeFoodInfoBottomSheetFragment::onClose,
                   onReload = { foodInfoViewModel.onEvent(RecipeCommand.Reloaded) },
                   topButtonConfiguration = topBarButtonConfiguration
               )
           }

           if (it.servable?.item is Food) {

               // && binds tighter than ||, so edit mode always shows save; outside edit mode it
               // needs a Local origin and a writable state.
               val showSave = it.servable!!.item.id.origin is FoodOrigin.Local
                       && !it.isReadOnly || it.isEditMode

               // In edit mode the action button reads as save; otherwise it reads as select.
               val servingsLabel = stringResource(if (it.isEditMode) R.string.savebutton else R.string.food_button_label_select)
               // In edit mode the top bar stays hidden until there are unsaved changes.
               val showTopBar = !it.isEditMode || it.hasChanges

               showBottomSheet(
                   item = it.servable,
                   isPortionCap = it.isPortionCap,
                   showSave = showSave,
                   showTopBar = showTopBar,
                   servingsLabel = servingsLabel,
                   portion = it.portion,
                   onDismiss = this@ComposeFoodInfoBottomSheetFragment::onDismiss,
                   onIndex = this@ComposeFoodInfoBottomSheetFragment::onIndexChanged,
                   onSpinner = this@ComposeFoodInfoBottomSheetFragment::onSliderChanged,
                   onToggle = this@ComposeFoodInfoBottomSheetFragment::onToggled,
                   onCancel = this@ComposeFoodInfoBottomSheetFragment::onCancel,
                   onClose = this@ComposeFoodInfoBottomSheetFragment::onClose,
               )
           }
       }
   }


    private fun openEditor(entry: Recipe) {
        // The editor ViewModel is scoped to the activity, so the dialog shown here and this
        // fragment share one instance. The init event sent next reaches the editor the dialog
        // displays.
        childFragmentManager.show(RecipeEditorFragment::class.java)
        recipeEditorViewModel.onEvent(
            RecipeEditEvent.InitCopyMode(
                entry
            )
        )
    }

    private fun openEditorWithScreen(entry: Recipe, editStep: CreateStep) {
        childFragmentManager.show(RecipeEditorFragment::class.java)
        recipeEditorViewModel.onEvent(
            RecipeEditEvent.InitEditMode(
                entry,
                editStep
            )
        )
    }

    private fun renderEditorSingleEvents(singleEvent: RecipeEditorSingleEvent) {
        when (singleEvent) {
            is RecipeEditorSingleEvent.RecipeSaved -> {

                // A save from the Start state closes this sheet. Any other mode pushes the saved
                // recipe back so the sheet shows the update.
                when (singleEvent.mode) {
                    is EditorState.Start -> dismiss()
                    else -> foodInfoViewModel.onEvent(
                        RecipeCommand.RecipeUpdated(
                            singleEvent.recipe
                        )
                    )
                }
            }
            else -> {}
        }
    }

    override fun onAnchor(view: View) {
    }

    /**
     * The Printed command is sent before dismiss() so the ViewModel gets it while this sheet is
     * still attached.
     */
    override fun onClose() {
        foodInfoViewModel.onEvent(RecipeCommand.Printed)
        dismiss()
    }

    override fun onCancel() {
        // Cancel only sends Cleared. The sheet stays open.
        foodInfoViewModel.onEvent(RecipeCommand.Cleared)
    }

    override fun onSliderChanged(portion: Float) {
        foodInfoViewModel.onEvent(RecipeCommand.PortionSet(portion))
    }

    override fun onIndexChanged(serving: Int) {
        foodInfoViewModel.onEvent(RecipeCommand.ServingsSet(serving))
    }

    override fun onDismiss() {
        dismiss()
    }

    override fun onToggled(isChecked: Boolean) {
        foodInfoViewModel.onEvent(RecipeCommand.FavoriteSet(isChecked))
    }

    override fun getContent(): @Composable () -> Unit {
        return composeContent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers use viewLifecycleOwner, so they are removed when the view is destroyed
        // and not added twice after recreation.
        recipeEditorViewModel.singleEvents.observe(viewLifecycleOwner, ::renderEditorSingleEvents)

        foodInfoViewModel.singleEvents.observe(viewLifecycleOwner) {
            when (val event = it) {
                is RecipeEvent.Reset, is RecipeEvent.RecipeReported -> {
                    if (event is RecipeEvent.RecipeReported) {
                        parentFragmentManager.show(ReportResultFragment::class.java)
                    }
                    dismiss()
                }
                is RecipeEvent.OpenReportBottomSheet -> {
                    // Shown on the parent's manager so it does not depend on this sheet. The
                    // user's choice is sent back as RecipeReportConfirmed.
                    ReportRecipeBottomSheetFragment.show(
                        parentFragmentManager,
                        event.remoteId
                    ) { onConfirm ->
                        foodInfoViewModel.onEvent(
                            RecipeCommand.RecipeReportConfirmed(
                                isConfirm = onConfirm
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }
}
