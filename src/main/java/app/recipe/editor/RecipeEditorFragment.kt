/*
 * Hosts a multi-step recipe editor in a Compose dialog. It draws one screen for the editor's
 * current state and turns every user action into an event sent to the editor view model. Three
 * view models work together: the editor model drives screen state and emits effects, the food
 * search model tracks the search container, and the food info model loads ingredient details for a
 * bottom sheet. Editor effects close the dialog, ask to confirm closing, open the photo picker or
 * start ingredient editing. Results from the food info model and the photo picker go back to the
 * editor as events, and each dismissal sends Save.
 */
package app.recipe.editor

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import app.food.ConsumableSelectorState.SelectorSource
import app.food.SearchContainerState as ContainerType
import app.food.RecipeEvent as FoodSearchEvent
import app.food.FoodSearchViewModel
import app.food.action.RecipeCommand
import app.food.action.RecipeEvent
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.foodsearch.RecipeDetailViewModel
import app.imagepicker.PhotoPickerFragment
import app.ingredients.RecipeIngredientsAdd
import app.nutrition.Candidate
import app.recipe.publish.RecipePublish
import app.recipe.state.EditorState
import app.recipe.state.EditorState.DescriptionEditorState
import app.recipe.state.EditorState.IngredientAddState
import app.recipe.state.EditorState.InstructionsState
import app.recipe.state.EditorState.PublishingState
import app.ui.ComposeDialog
import app.ui.show
import app.ui.singletons.RecipeDescriptionEditor
import app.injection.component
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import recipe.instructions.RecipeInstructions
import ui.AlertView
import app.model2.AuthorType

class RecipeEditorFragment : ComposeDialog() {

    /**
     * Kept so that a second ConfirmClose effect reuses the check below instead of stacking another
     * confirmation while one is still showing.
     */
    var alertDialog: Dialog? = null

    /**
     * Receives every UI event; its states drive rendering in content and its events drive the
     * effect handling in onViewCreated.
     */
    private val editorViewModel: RecipeCreateViewModel by activityViewModelDelegate { component().recipeCreateViewModel() }
    val foodSearchViewModel: FoodSearchViewModel by viewModelDelegate { component().foodSearchViewModel() }
    val foodInfoViewModel: RecipeDetailViewModel by viewModelDelegate { component().foodInfoViewModel() }

    /**
     * Returns whether the dialog may close. With no state yet it closes at once. With unsaved
     * changes it sends Discard and returns false, so the dialog stays open and the editor decides
     * what follows, for example a ConfirmClose effect. Otherwise it dismisses and returns true.
     */
    override val onDismiss: () -> Boolean = {
        val dismiss = editorViewModel.states.value?.let {
            if (it.hasUnsavedChanges()) editorViewModel.sendEvent(RecipeEditEvent.Discard)
            !it.hasUnsavedChanges()
        } ?: true

        if (dismiss) {
            // dismiss() leads to onDismiss(DialogInterface), which sends Save, so this path also
            // saves.
            dismiss()
        }

        dismiss
    }

    /**
     * Observes both view models as Compose state and picks a screen composable from screenState.
     * Every callback only sends an event, so moving between steps happens in the editor model
     * through NextStep and Cancel, and the UI follows the next state it emits.
     */
    override val content: @Composable () -> Unit = {
        val state by editorViewModel.states.observeAsState()
        val searchState by foodSearchViewModel.states.observeAsState()
        // True while the search container shows the recent or popular list
        val searching by remember {
            // derivedStateOf changes the flag only when the computed boolean flips, not on every
            // search state emission, and remember keeps the same derived object across
            // recompositions. Example: container SEARCH with the popular source gives true, SEARCH
            // with any other source gives false, and a null search state gives false.
            derivedStateOf {
                searchState?.let {
                    it.searchContainerState == ContainerType.SEARCH &&
                            (it.pagesHolder.search == SelectorSource.SearchSource.RecentSource ||
                                    it.pagesHolder.search == SelectorSource.SearchSource.PopularSource)
                } ?: false
            }
        }

        state?.let {
            // The branch depends only on the runtime type of screenState; Initial and any
            // unmatched state render nothing.
            when (val screen = it.screenState) {
                is DescriptionEditorState -> RecipeDescriptionEditor(
                    screen,
                    it.mode,
                    onCloseClicked = { editorViewModel.sendEvent(RecipeEditEvent.Discard) },
                    onNext = { editorViewModel.sendEvent(RecipeEditEvent.NextStep) },
                    onImageClick = { editorViewModel.sendEvent(RecipeEditEvent.AddImage) },
                    onDeleteImage = { editorViewModel.sendEvent(RecipeEditEvent.ImageRemoved) },
                    onNameChanged = { editorViewModel.sendEvent(RecipeEditEvent.NameChanged(it)) },
                    onDescriptionChange = {
                        editorViewModel.sendEvent(
                            RecipeEditEvent.DescriptionChange(
                                it
                            )
                        )
                    },
                    onYieldChange = { editorViewModel.sendEvent(RecipeEditEvent.YieldChange(it)) },
                    onCookTimeChange = {
                        editorViewModel.sendEvent(
                            RecipeEditEvent.CookTimeChange(
                                it
                            )
                        )
                    }
                )

                is IngredientAddState -> RecipeIngredientsAdd(
                    childFragmentManager,
                    it,
                    searching,
                    onCloseClicked = { editorViewModel.sendEvent(RecipeEditEvent.Discard) },
                    onCancelClicked = { editorViewModel.sendEvent(RecipeEditEvent.ClearFocus) },
                    onBackClicked = { editorViewModel.sendEvent(RecipeEditEvent.Cancel) },
                    onAddClick = { editorViewModel.sendEvent(RecipeEditEvent.AddIngredient) },
                    onNextClick = { editorViewModel.sendEvent(RecipeEditEvent.NextStep) },
                    onSelect = { editorViewModel.sendEvent(RecipeEditEvent.Submit) },
                    onIngredientClicked = { editorViewModel.sendEvent(RecipeEditEvent.OpenIngredientBottomSheet(it)) },
                    onDelete = { editorViewModel.sendEvent(RecipeEditEvent.ExcludeIngredient(it)) },
                    showSelectedBuffer = {
                        if (screen.showSelectedBuffer) {
                            // showSelectedBuffer is read from the screen captured at this
                            // composition, before the toggle. When it is true, search gets
                            // Refresh, otherwise Collapse, and in both cases the editor then
                            // receives ToggleFavourite.
                            foodSearchViewModel.sendEvent(FoodSearchEvent.Refresh)
                        } else {
                            // Collapse is sent while the buffer is hidden, just before the editor
                            // flips it.
                            foodSearchViewModel.sendEvent(FoodSearchEvent.Collapse)
                        }

                        editorViewModel.sendEvent(RecipeEditEvent.ToggleFavourite)
                    })

                is InstructionsState -> RecipeInstructions(
                    screen,
                    it.mode,
                    onCloseClicked = { editorViewModel.sendEvent(RecipeEditEvent.Discard) },
                    onBackClicked = { editorViewModel.sendEvent(RecipeEditEvent.Cancel) },
                    onAddStepClicked = { editorViewModel.sendEvent(RecipeEditEvent.AddStep) },
                    onDeleteStepClicked = { editorViewModel.sendEvent(RecipeEditEvent.StepRemoved(it)) },
                    onStepChanged = { index, line ->
                        editorViewModel.sendEvent(
                            RecipeEditEvent.StepChanged(
                                index,
                                line
                            )
                        )
                    },
                    onFocusUpdate = { editorViewModel.sendEvent(RecipeEditEvent.UpdateRequiredFocus(it)) },
                    onNext = { editorViewModel.sendEvent(RecipeEditEvent.NextStep) }
                )

                is PublishingState -> RecipePublish(
                    it,
                    onCloseClicked = { editorViewModel.sendEvent(RecipeEditEvent.Discard) },
                    onBackClicked = { editorViewModel.sendEvent(RecipeEditEvent.Cancel) },
                    onPublishClicked = { editorViewModel.sendEvent(RecipeEditEvent.Publish) },
                    onImageClick = { editorViewModel.sendEvent(RecipeEditEvent.AddImage) },
                    onDeleteImage = { editorViewModel.sendEvent(RecipeEditEvent.ImageRemoved) },
                    onNameChange = { editorViewModel.sendEvent(RecipeEditEvent.AuthorNameChanged(it)) },
                    onEveryoneCheckerChange = { editorViewModel.sendEvent(RecipeEditEvent.AccessChanged(it)) },
                    onAuthorTypeChange = { editorViewModel.sendEvent(RecipeEditEvent.AuthorTypeChanged(AuthorType.entries[it])) },
                    onIngredientClicked = { editorViewModel.sendEvent(RecipeEditEvent.OpenIngredientBottomSheet(it)) },
                    onDelete = { index, _ -> editorViewModel.sendEvent(RecipeEditEvent.ExcludeIngredient(index)) }
                )

                // Nothing is drawn until the editor publishes a real screen state.
                EditorState.Initial -> {}

                else -> {}
            }
        }
    }

    /**
     * Starts the ingredient editing flow for a candidate the editor asked to open: it shows the
     * info bottom sheet and hands the candidate to foodInfoViewModel with reported = true.
     */
    private fun sendCommand(candidate: Candidate) {
        // The bottom sheet is shown before the candidate is sent, so it is already attached when
        // foodInfoViewModel handles the command.
        childFragmentManager.show(ComposeFoodInfoBottomSheetFragment::class.java)
        // fromRecipe = true marks the confirmation as coming from the recipe editor. The loaded
        // result comes back through foodInfoViewModel.effect as CandidateLoaded.
        foodInfoViewModel.sendEvent(RecipeCommand.CandidateConfirmed(candidate, reported = true))
    }

    /**
     * Builds a plain Dialog with the fragment's theme whose back press never dismisses it, so
     * leaving happens only through close buttons or editor effects.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // super.onBackPressed is not called, so the default cancel is skipped and the
                // editor only drops focus.
                editorViewModel.sendEvent(RecipeEditEvent.ClearFocus)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super runs first so the dialog fragment finishes its own dismissal before the editor is
        // told to save.
        super.onDismiss(dialog)
        // Sent on every dismissal, whether it came from CloseEditor, RecipeSaved, the confirmation
        // alert or the onDismiss lambda.
        editorViewModel.sendEvent(RecipeEditEvent.Save)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // effects are not handled against a dead view.
        editorViewModel.events.observe(viewLifecycleOwner) {
            when {
                // An explicit close and a finished save both end the dialog the same way, and that
                // dismissal sends Save again.
                it == EditorEffect.CloseEditor || (it is EditorEffect.RecipeSaved) -> {
                    dismiss()
                }

                // A new alert is built only when none exists or the previous one is no longer
                // showing. Repeated ConfirmClose effects therefore show at most one confirmation.
                it == EditorEffect.ConfirmClose -> if (alertDialog == null || !alertDialog!!.isShowing) {
                    alertDialog = AlertView.AlertDialogView(requireContext()).apply {
                        applyTitle(getString(R.string.recipe_create_alert_close_title))
                        applyIconRes(null)
                        applyMessage(getString(R.string.recipe_create_alert_close_subtitle))
                        applyCancelText(getString(R.string.cancel))
                        applyOkText(getString(R.string.recipe_buttons_close))
                        onOkClick { dismiss() }
                    }.dialog

                    // The alert is shown only when it was just built in this branch.
                    alertDialog?.show()
                }

                // The chosen photo comes back through the fragment result listener registered
                // below, not through this effect.
                it is EditorEffect.OpenPhotoPicker -> childFragmentManager.show(PhotoPickerFragment::class.java)
                // The loaded result of this flow returns as CandidateLoaded in the
                // foodInfoViewModel observer below.
                it is EditorEffect.OpenIngredientEditor -> sendCommand(it.candidate)
            }
        }

        // The photo picker hands the chosen photo back to this fragment's child manager.
        childFragmentManager.setFragmentResultListener(PhotoPickerFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            result.getString(PhotoPickerFragment.KEY_IMAGE)?.let { editorViewModel.sendEvent(RecipeEditEvent.ImageChosen(it)) }
        }

        // Translates results from the ingredient bottom sheet into editor events, and also into
        // search events for favourites.
        foodInfoViewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is RecipeEvent.CandidateLoaded -> {
                    // The candidate loaded in the sheet replaces the matching ingredient in the
                    // editor.
                    editorViewModel.sendEvent(
                        RecipeEditEvent.ChangeIngredient(
                            event.candidate
                        )
                    )
                }

                is RecipeEvent.ModelLoaded -> {
                    // The same source and selected flag go to both the search model and the
                    // editor, so the search list and the recipe agree on the favourite state.
                    foodSearchViewModel.sendEvent(FoodSearchEvent.EatableToggled(event.model.source, event.selected))
                    editorViewModel.sendEvent(
                        RecipeEditEvent.ChangeFavourite(
                            event.model.source,
                            event.selected
                        )
                    )
                }

                is RecipeEvent.CandidateRemoved -> {
                    // Opened is sent to foodInfoViewModel before DeleteRecipe reaches the
                    // editor.
                    foodInfoViewModel.sendEvent(RecipeCommand.Opened)
                    editorViewModel.sendEvent(RecipeEditEvent.DeleteRecipe)
                }

                else -> {}
            }
        }
    }
}
