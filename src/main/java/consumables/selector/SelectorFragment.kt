/*
 * Shows the list of selected items with a reset button, and passes user actions and events from
 * several view models on to a view model shared with the parent fragment. In onCreateView it
 * connects four LiveData streams. The parent's states redraw the adapter and toggle the reset
 * button. The parent's events open bottom sheets or a delete confirmation. Events from this
 * fragment's own view model and effects from the activity-wide recipe editor are turned into
 * RecipeEvent messages for the parent view model. That parent view model is the one place this
 * fragment sends all its changes.
 */
package consumables.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseFragment
import app.food.consumed.ConsumableAdapter
import app.foodsearch.RecipeDetailViewModel
import app.recipe.editor.EditorState
import app.recipe.editor.RecipeCreateViewModel
import app.recipe.editor.EditorEffect as RecipeEditorSingleEvent
import app.foodinfo.ui.ComposeFoodInfoBottomSheetFragment
import app.helpers.showBottomSheetOnce
import app.ui.show
import app.injection.appComponent
import app.food.action.RecipeEvent as BaseFoodInfoSingleEvent
import app.food.action.RecipeCommand
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import app.nutrition.Candidate
import app.nutrition.Entry
import app.nutrition.Food
import app.nutrition.Recipe
import ui.AlertView
import ui.recycler.InstantItemAnimator
import ui.recycler.ZebraExpandableLinesListDecoration as ZebraExpandableLinesDecoration
import app.food.SearchEffect as ConsumableSelectorSingleEvent
import app.food.ConsumableSelectorState
import app.food.FoodSearchViewModel
import app.food.RecipeEvent

class SelectorFragment : BaseFragment() {
    //--- ui elements
    lateinit var recyclerView: RecyclerView
    lateinit var btnReset: Button

    /**
     * Scoped to this fragment. The factory ignores modelClass and always returns the app
     * component's foodInfoViewModel, so the cast only holds while that type is
     * RecipeDetailViewModel.
     */
    private val selectorViewModel by viewModels<RecipeDetailViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = appComponent().foodInfoViewModel() as T
        }
    }

    // Shared with the parent fragment
    private val parentViewModel by viewModels<FoodSearchViewModel>({ requireParentFragment() }) {
        // This factory only runs if the parent fragment's store has no FoodSearchViewModel yet.
        // Whichever fragment asks first creates the instance that both then share.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                appComponent().foodSearchViewModel() as T
        }
    }

    /**
     * Activity scope lets the recipe editor's effects reach this fragment even though the editor
     * lives outside it.
     */
    private val activityViewModel: RecipeCreateViewModel by activityViewModels<RecipeCreateViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                appComponent().recipeCreateViewModel() as T
        }
    }

    /**
     * Built once per fragment instance and attached again on each onCreateView, so it can outlive
     * a destroyed view.
     */
    private val adapter = ConsumableAdapter(false, false, false)

    private fun renderRecipeEditorEvents(effect: RecipeEditorSingleEvent) {
        // A saved recipe is forwarded together with a flag that is true only when the editor was
        // in Edit mode. Every other effect is ignored.
        when (effect) {
            is RecipeEditorSingleEvent.RecipeSaved -> parentViewModel.sendEvent(
                RecipeEvent.NewRecipeHasCreated(
                    effect.recipe,
                    effect.editorMode is EditorState.Edit
                )
            )

            is RecipeEditorSingleEvent.CloseEditor -> parentViewModel.sendEvent(RecipeEvent.Next)
            else -> {}
        }
    }

    private fun renderViewState(state: ConsumableSelectorState) {
        // For example, an empty selected collection hides the button with GONE, so it also takes
        // up no layout space.
        btnReset.visibility = if (state.selected.isEmpty()) View.GONE else View.VISIBLE

        val list = state.bufferedItems
        val goals = state.global.goals
        val countNetCarbs = state.global.countNetCarbs
        adapter.submitState(
            ConsumableAdapter.State(
                list,
                false,
                countNetCarbs,
                goals
            )
        )
        // A new callback object is assigned on every state emission. Only four handlers send
        // anything to the parent view model.
        adapter.consumableAdapterCallback = object : ConsumableAdapter.ConsumableAdapterCallback() {
            override fun onDelete(ofRecipe: Recipe) {
            }

            override fun onEdit(ofRecipe: Recipe) {
            }

            override fun onCopy(ofRecipe: Recipe) {
            }

            override fun onLoadMore() {
            }

            override fun onProClick() {
                parentViewModel.sendEvent(RecipeEvent.Save)
            }

            override fun onFavoriteChecked(itemConsumable: Entry, isChecked: Boolean) {
                parentViewModel.sendEvent(RecipeEvent.FavoriteToggled(itemConsumable, isChecked))
            }

            override fun onCandidateClick(model: Candidate) {
                parentViewModel.sendEvent(RecipeEvent.ModelUpdated(model))
            }

            override fun onRemoveClick(itemConsumable: Entry) {
            }

            override fun onMealsChecked(item: Candidate, isChecked: Boolean) {
                parentViewModel.sendEvent(RecipeEvent.CandidateChanged(item, isChecked))
            }
        }
    }

    private fun renderFoodInfoSingleEvents(event: ConsumableSelectorSingleEvent) {
        when (event) {
            is ConsumableSelectorSingleEvent.ShowGoals -> {
                // The sheet is shown first, and then the confirmed candidate is sent with its
                // existing entry to the fragment-scoped view model.
                childFragmentManager.show(ComposeFoodInfoBottomSheetFragment::class.java)
                selectorViewModel.sendEvent(RecipeCommand.CandidateConfirmed(event.model, event.existingEntry, true))
            }

            is ConsumableSelectorSingleEvent.ShowSettings -> {
                childFragmentManager.showBottomSheetOnce(PurchaseDialog::class.java)
            }

            // The sheet's trash asks first, as on the tabs (BaseListFragment), whose view the basket replaces.
            is ConsumableSelectorSingleEvent.ShowFoodModel -> AlertView.create(requireContext()) {
                setIconRes(R.drawable.ic_avocato_delete)
                setTitle(getString(R.string.ixviLixFromMealsTitle))
                setMessage(getString(R.string.this_will_not_affect_any_previously_saved_foods))
                setOkText(getString(R.string.delete))
                setCancelText(getString(R.string.cancel))
                // The removal event is sent only on OK. Cancelling leaves the selection unchanged.
                setOnOkClick { parentViewModel.sendEvent(RecipeEvent.EatableRemoved(event.model)) }
            }.show()

            else -> {}
        }
    }

    /**
     * Translates each food view model event into the matching parent event. Unlisted events are
     * dropped.
     */
    private fun renderFoodSingleEvents(event: BaseFoodInfoSingleEvent) {
        when (event) {
            is BaseFoodInfoSingleEvent.CandidateLoaded -> {
                parentViewModel.sendEvent(RecipeEvent.CandidateChanged(event.candidate, true))
            }

            is BaseFoodInfoSingleEvent.ModelLoaded -> {
                parentViewModel.sendEvent(RecipeEvent.FavoriteToggled(event.model.source, event.selected))
            }

            is BaseFoodInfoSingleEvent.CandidateRemoved -> {
                // This requires the candidate's source to be a Food. Any other type throws
                // ClassCastException here.
                val food = event.candidate.source as Food
                parentViewModel.sendEvent(RecipeEvent.RecipeModelLoaded(food))
            }

            is BaseFoodInfoSingleEvent.RecipeLoaded -> {
                parentViewModel.sendEvent(RecipeEvent.RecipeRemoved(event.recipe))
            }

            is BaseFoodInfoSingleEvent.LikeUpdated -> parentViewModel.sendEvent(RecipeEvent.LikeUpdated(event.like))

            else -> {}
        }
    }

    /**
     * The unused View parameter lets this method serve as the click listener reference.
     */
    private fun onResetClicked(view: View) {
        parentViewModel.sendEvent(RecipeEvent.Reset)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_buffer_of_selected_eatables, container, false)
        recyclerView = view.findViewById(R.id.rcv_selected_eatables)
        recyclerView.addItemDecoration(ZebraExpandableLinesDecoration.createDefault())
        recyclerView.itemAnimator = InstantItemAnimator()
        recyclerView.adapter = adapter
        // Observers are registered before btnReset is assigned. This is safe because LiveData only
        // delivers once viewLifecycleOwner is started, which happens after this method returns and
        // renderViewState can reach btnReset.
        parentViewModel.states.observe(viewLifecycleOwner, ::renderViewState)
        parentViewModel.events.observe(viewLifecycleOwner, ::renderFoodInfoSingleEvents)
        selectorViewModel.events.observe(viewLifecycleOwner, ::renderFoodSingleEvents)
        activityViewModel.events.observe(viewLifecycleOwner, ::renderRecipeEditorEvents)
        btnReset = view.findViewById(R.id.btn_reset)
        btnReset.setOnClickListener(::onResetClicked)
        return view
    }

}
