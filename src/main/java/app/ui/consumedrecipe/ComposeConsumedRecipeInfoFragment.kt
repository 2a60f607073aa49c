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
import app.helpers.showFragment
import app.nutrition.Recipe
import app.state.Intent2
import app.ui.ComposeDialog
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate
import ui.AlertView

class ComposeConsumedRecipeInfoFragment : ComposeDialog() {

    /**
     * Activity-scoped, so this state outlives the dialog and is kept between dismissal and
     * reopening.
     */
    private val editViewModel: IngredientViewModel by activityViewModelDelegate {
        graph.ingredientViewModel()
    }

    private val infoViewModel by activityViewModelDelegate {
        graph.foodEditViewModel()
    }

    private val foodViewModel by activityViewModelDelegate {
        graph.deleteFoodViewModel()
    }

    /**
     * Fragment-scoped, unlike the others, so meal flow state is dropped with this dialog.
     */
    private val mealViewModel by viewModelDelegate {
        graph.mealViewModel()
    }

    /**
     * Nothing is drawn until the state is RecipeState.Initialized. A null or other state leaves
     * the sheet empty.
     */
    override val content: @Composable () -> Unit = {
        val state by infoViewModel.state.observeAsState()

        state?.let { data ->
            if (data is RecipeState.Initialized) {
                val recipe = data.defaultRecipe

                val likeIngredients = data.likeIngredients
                RecipeInfoBottomSheet(
                    recipe = recipe,
                    isEditMode = true,
                    likedIngredients = likeIngredients,
                    showStatus = data.isCountNetCarbs,
                    goals = data.goals,
                    settings = data.settings,
                    changeLike = {
                        infoViewModel.quickSend(RecipeAction.ChangeLike(it))
                    },
                    dismiss = {
                        dismiss()
                    },
                    setLike = {
                        infoViewModel.quickSend(RecipeAction.SetLiked(it))
                    },
                    onReset = {
                        infoViewModel.quickSend(RecipeAction.Dismiss)
                    },
                    omit = {

                    },
                    unselect = {

                    },
                    add = {

                    },
                    setServingSize = {
                        infoViewModel.quickSend(RecipeAction.SetScale(it))
                    },
                    onRefresh = {
                        infoViewModel.quickSend(RecipeAction.Refresh)
                    },
                    copy = {

                    },
                    viewIngredient = {
                        editViewModel.quickSend(UiEvent.IngredientSelected(data.likeIngredients[it]))
                    },
                    saveButtonText = stringResource(R.string.savebutton),
                    isLoading = data.needsRecalculationState,
                    topBarButtonConfiguration = remember(data.defaultRecipe) {
                        // Keyed on defaultRecipe so the configuration is rebuilt only when the
                        // recipe changes. The cast throws ClassCastException if source is not a
                        // Recipe.
                        TopBarButtonConfiguration(
                            showRefreshButton = true,
                            showCopyButton = false,
                            showAddButton = false,
                            showSwitchToMealSpecificButton = !(data.defaultRecipe.source as Recipe).isDayLocalVersion
                        )
                    },
                    onConsume = { _, ingredient ->
                        foodViewModel.quickSend(DeleteEvent.Delete(ingredient.consumable.fullId, false))
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to the view lifecycle, so they are removed when the dialog's view is
        // destroyed and never fire on a dead view.
        infoViewModel.events.observe(viewLifecycleOwner) {
            if (it == FoodEditEffect.Dismiss) {
                dismiss()
            } else if (it is FoodEditEffect.ShowItem) {
                mealViewModel.quickSend(
                    Intent2.Begin(
                        consumed = it.consumed
                    )
                )
            }
        }

        // Serving changes made in the ingredient flow are forwarded into the recipe state here.
        editViewModel.events.observe(viewLifecycleOwner) {
            if (it is Effect.UpdateServing) {
                infoViewModel.quickSend(
                    RecipeAction.SetAmount(
                        ingredientId = it.id,
                        serving = it.value
                    )
                )
            } else if (it is Effect.ShowIngredient) {
                foodViewModel.quickSend(DeleteEvent.Delete(it.ingredient.consumable.fullId, false))
            } else if (it == Effect.NoOp) {
                childFragmentManager.showFragment(ServingSheetFragment::class.java)
            }
        }

        foodViewModel.events.observe(viewLifecycleOwner) {
            // Refresh opens the delete dialog as a child, so it is removed along with this
            // fragment.
            if (it == ConsumeEffect.Refresh){
                childFragmentManager.showFragment(DeleteFoodDialog::class.java)
            } else if (it is ConsumeEffect.Consumed){
                // The ingredient screen is popped first, then the consumed item is removed from
                // the recipe by its key.
                editViewModel.quickSend(UiEvent.Back)
                infoViewModel.quickSend(RecipeAction.Remove(it.consumableKey))
            }
        }

        mealViewModel.events.observe(viewLifecycleOwner) {

            // Stop only asks for confirmation. Intent2.Resume is sent only on OK, and cancelling
            // sends nothing, so the meal flow stays paused.
            if (it == app.state.Effect.Stop) {
                AlertView.AlertDialogView(requireContext()).apply {
                    setIconRes(R.drawable.ic_avocato_delete)

                    setTitle(getString(R.string.myIxviLixFromDayTitle))
                    setMessage(getString(R.string.deleteFoodFromEditMealSubtitle))
                    setOkText(getString(R.string.delete))
                    setCancelText(getString(R.string.cancel))
                    setOnOkClick {
                        mealViewModel.quickSend(
                            Intent2.Resume
                        )
                    }
                    dialog.show()
                }

            } else if (it is app.state.Effect.Publish) {
                infoViewModel.quickSend(RecipeAction.Reset)
            }
        }
    }
}
