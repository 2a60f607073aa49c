/*
 * Shows a consumed recipe's info sheet in a Compose dialog and keeps four view models in step by
 * turning each one's effects into events for another. The sheet is drawn only while the info view
 * model's state is RecipeState.Initialized, and its callbacks become RecipeAction, UiEvent or
 * DeleteEvent messages. In onViewCreated, observers route the effects that come back. Info effects
 * dismiss the dialog or start a meal intent. Edit effects set amounts, request a delete or open
 * the serving sheet. Delete effects open the delete dialog or remove the ingredient, and meal
 * effects ask for confirmation or reset the recipe.
 */
package app.ui.consumedrecipe

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.carbs.ui.Effect
import app.carbs.ui.IngredientViewModel
import app.carbs.ui.ServingSheetFragment
import app.carbs.ui.UiEvent
import deletefood.ConsumeEffect
import deletefood.DeleteEvent
import deletefood.DeleteFoodDialog
import app.foodedit2.FoodEditEffect
import app.foodedit2.RecipeAction
import app.foodedit2.RecipeState
import app.foodinfo.ui.RecipeInfoBottomSheet
import app.foodinfo.ui.TopBarButtonConfiguration
import app.helpers.showBottomSheetOnce as showFragment
import app.nutrition.Recipe
import app.state.Intent2
import app.ui.ComposeDialog
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import ui.AlertView

class ComposeConsumedRecipeInfoFragment : ComposeDialog() {

    private val editViewModel: IngredientViewModel by activityViewModelDelegate {
        graph.ingredientViewModel()
    }

    private val infoViewModel by activityViewModelDelegate {
        graph.consumedRecipeEditViewModel()
    }

    private val foodViewModel by activityViewModelDelegate {
        graph.deleteFoodViewModel()
    }

    /**
     * This is the only view model taken through viewModelDelegate; the other three use
     * activityViewModelDelegate.
     */
    private val mealViewModel by viewModelDelegate {
        graph.mealViewModel()
    }

    /**
     * A null state, or any state other than Initialized, draws nothing, so the dialog stays empty
     * until the info view model has loaded.
     */
    override val content: @Composable () -> Unit = {
        val state by infoViewModel.states.observeAsState()

        state?.let { data ->
            if (data is RecipeState.Initialized) {
                val recipe = data.defaultRecipe

                val likeIngredients = data.likeIngredients
                // Recipe changes go back to infoViewModel as RecipeAction events, and an
                // ingredient click goes to editViewModel. The result reaches this screen only as a
                // later state or effect.
                RecipeInfoBottomSheet(
                    servable = recipe,
                    isEditable = true,
                    ingredientList = likeIngredients,
                    like = data.like,
                    goals = data.goals,
                    onLikeClicked = {
                        infoViewModel.sendEvent(RecipeAction.ChangeLike(it))
                    },
                    onCloseClicked = {
                        dismiss()
                    },
                    onFavoriteClicked = {
                        infoViewModel.sendEvent(RecipeAction.SetLiked(it))
                    },
                    onTrashClicked = {
                        infoViewModel.sendEvent(RecipeAction.Dismiss)
                    },
                    onShareClicked = {

                    },
                    onReport = {

                    },
                    onEdit = {

                    },
                    onAmountChange = {
                        infoViewModel.sendEvent(RecipeAction.SetScale(it))
                    },
                    onSelect = {
                        infoViewModel.sendEvent(RecipeAction.Refresh)
                    },
                    onCopyClicked = {

                    },
                    onIngredientClicked = {
                        editViewModel.sendEvent(UiEvent.IngredientChange(it))
                    },
                    selectButtonLabel = stringResource(R.string.savebutton),
                    actionButtonVisible = data.needsRecalculationState,
                    topBarButtons = remember(data.defaultRecipe) {
                        // Keyed on defaultRecipe so the configuration is rebuilt only when the
                        // recipe changes.
                        TopBarButtonConfiguration(
                            delete = true,
                            copy = false,
                        )
                    },
                    onServingSelected = { _, ingredient ->
                        foodViewModel.sendEvent(DeleteEvent.Delete(ingredient.source.fullId, false))
                    }
                )
            }
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so the LiveData stops delivering to it once
     * the fragment's view is destroyed and the callbacks never touch a dead view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        infoViewModel.events.observe(viewLifecycleOwner) {
            // Dismiss is compared by equality, while ShowItem is matched by type because it
            // carries the consumed item that is passed on to the meal flow.
            if (it == FoodEditEffect.Dismiss) {
                dismiss()
            } else if (it is FoodEditEffect.ShowItem) {
                mealViewModel.sendEvent(
                    Intent2.Begin(
                        consumed = it.consumed
                    )
                )
            }
        }

        editViewModel.events.observe(viewLifecycleOwner) {
            // A serving update from the ingredient editor is applied to the recipe as SetAmount
            // with the same id and value.
            if (it is Effect.UpdateServing) {
                infoViewModel.sendEvent(
                    RecipeAction.SetAmount(
                        id = it.id,
                        value = it.value
                    )
                )
            } else if (it is Effect.ShowIngredient) {
                // This sends the same delete request as the sheet's onServingSelected callback,
                // with false as the second argument.
                foodViewModel.sendEvent(DeleteEvent.Delete(it.ingredient.source.fullId, false))
            } else if (it == Effect.NoOp) {
                // The alias showBottomSheetOnce opens ServingSheetFragment in the child fragment
                // manager.
                childFragmentManager.showFragment(ServingSheetFragment::class.java)
            }
        }

        foodViewModel.events.observe(viewLifecycleOwner) {
            if (it == ConsumeEffect.Refresh){
                childFragmentManager.showFragment(DeleteFoodDialog::class.java)
            } else if (it is ConsumeEffect.Consumed){
                editViewModel.sendEvent(UiEvent.Retry)
                infoViewModel.sendEvent(RecipeAction.Remove(it.consumableKey))
            }
        }

        mealViewModel.events.observe(viewLifecycleOwner) {

            // On Stop, a confirmation alert is built. Only the OK button sends Intent2.Resume, so
            // cancelling leaves the meal flow waiting.
            if (it == app.state.Effect.Stop) {
                AlertView.AlertDialogView(requireContext()).apply {
                    applyIconRes(R.drawable.ic_avocato_delete)

                    applyTitle(getString(R.string.myIxviLixFromDayTitle))
                    applyMessage(getString(R.string.deleteFoodFromEditMealSubtitle))
                    applyOkText(getString(R.string.delete))
                    applyCancelText(getString(R.string.cancel))
                    onOkClick {
                        mealViewModel.sendEvent(
                            Intent2.Resume
                        )
                    }
                    // The dialog is shown only after the icon, texts and OK handler are set, so it
                    // never appears half configured.
                    dialog.show()
                }

            } else if (it is app.state.Effect.Publish) {
                // Publish resets the recipe state in the info view model.
                infoViewModel.sendEvent(RecipeAction.Reset)
            }
        }
    }
}
