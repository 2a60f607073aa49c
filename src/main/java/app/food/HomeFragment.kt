/*
 * Shows the food selector screen and the tabbed list inside it, passing one-shot effects between
 * the search, editor and tag view models. FoodSelectorFragment adds a HomeFragment child, which
 * reaches the same FoodSearchViewModel through the parent fragment's store, so both share one
 * state and event stream. Most search effects open the recipe editor or the tag selector, then
 * send an init event to that screen's view model; editor effects flow back to the search model as
 * recipe events. View models are not constructed here: factories hand over instances from the host
 * activity or appTracker.
 */
package app.food

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.stats.DietStatsViewModel
import app.food.ListTab as TabModel
import app.nutrition.Source.Remote as RemoteSource
import app.recipe.editor.EditorEffect
import app.recipe.editor.EditorState
import app.recipe.editor.RecipeCreateViewModel
import app.recipe.editor.RecipeEditEvent
import app.recipe.editor.RecipeEditorFragment
import app.ui.show
import tagselector.TagSelectorViewModel
import tagselector.TagSelectorBottomSheet
import tagselector.TagSelectorEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import app.ui.food.SelectedBufferButton
import consumables.selector.SelectorFragment
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainContentComposeFragment
import theme.KetoTheme
import ui.base.BaseFragment

internal class HomeFragment : BaseListFragment() {

    /**
     * The factory runs only when the activity's store holds no DietStatsViewModel yet; later
     * lookups get the stored instance.
     */
    private val searchViewModel: DietStatsViewModel by activityViewModels { SearchViewModelFactory() }

    private val favoritesViewModel: RecipeCreateViewModel by activityViewModels { FavoritesViewModelFactory() }

    /**
     * Resolved in the parent fragment's store, so it is the instance FoodSelectorFragment
     * declares; requireParentFragment throws if this fragment is not nested.
     */
    private val mainViewModel: FoodSearchViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        MainViewModelFactory()
    }

    /**
     * Also kept in the parent's store; the tag selector sheet is likewise shown through
     * parentFragmentManager, not this fragment's children.
     */
    private val recipesViewModel: TagSelectorViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        RecipesViewModelFactory()
    }

    override fun getViewModel() = mainViewModel

    override val tabs = listOf(
        TabModel.SEARCH,
        TabModel.FAVORITES,
        TabModel.RECIPES
    )

    override fun onSingleEvent(singleEvent: SearchEffect) {
        when (singleEvent) {
            SearchEffect.OpenBarcodeScanner -> {
                childFragmentManager.show(RecipeEditorFragment::class.java)
                favoritesViewModel.sendEvent(
                    RecipeEditEvent.RemoveImage
                )
            }
            is SearchEffect.EditRecipe -> {
                // Edit and copy both open the editor and differ only in the init event;
                // InitEditMode passes null as its second argument.
                childFragmentManager.show(RecipeEditorFragment::class.java)
                favoritesViewModel.sendEvent(
                    RecipeEditEvent.InitEditMode(singleEvent.recipeModel, null)
                )
            }
            is SearchEffect.ClearSearch -> mainViewModel.sendEvent(RecipeEvent.Confirm)
            is SearchEffect.CopyRecipe -> {
                childFragmentManager.show(RecipeEditorFragment::class.java)
                favoritesViewModel.sendEvent(
                    RecipeEditEvent.InitCopyMode(singleEvent.recipeModel)
                )
            }
            is SearchEffect.ShowTagSelector -> {
                parentFragmentManager.show(TagSelectorBottomSheet::class.java)
                // Only Remote sources pass, deduplicated by toSet; for example, two remote tags
                // and one of another kind give a two-element set.
                recipesViewModel.sendEvent(TagSelectorEvent.Init(singleEvent.selectedTags.filterIsInstance<RemoteSource>().toSet()))
            }
            else -> { }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is dropped with the view and a recreated
        // view does not add a second one.
        favoritesViewModel.events.observe(viewLifecycleOwner) { effect ->
            if (effect is EditorEffect.RecipeSaved) {
                // The flag is true only when the editor was in Edit mode, and any other mode
                // reports false; closing the editor sends Next instead.
                mainViewModel.sendEvent(
                    RecipeEvent.NewRecipeHasCreated(effect.recipe, effect.editorMode is EditorState.Edit)
                )
            } else if (effect is EditorEffect.CloseEditor) {
                mainViewModel.sendEvent(RecipeEvent.Next)
            }
        }
        return root
    }

    /**
     * Each factory ignores modelClass and returns the host activity's instance cast to T; it is
     * called only when the owner's store has none yet.
     */
    private inner class SearchViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return hostActivity().dietStatsViewModel() as T
        }
    }

    private inner class FavoritesViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return hostActivity().recipeCreateViewModel() as T
        }
    }

    private inner class MainViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return hostActivity().foodSearchViewModel() as T
        }
    }

    private inner class RecipesViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return hostActivity().tagSelectorViewModel() as T
        }
    }
}

/**
 * The food selector screen ("add food"), opened on the main screen for the meal picked there. It
 * owns the selector's [FoodSearchViewModel], which its children take through
 * requireParentFragment(): the tabs ([HomeFragment]) and the basket of picked items
 * ([SelectorFragment]). Below them the select button logs the basket to the meal (a long press
 * shows the basket, or the tabs again); once the basket is logged the screen closes.
 */
class FoodSelectorFragment : BaseFragment() {

    /**
     * Kept in this fragment's store, which HomeFragment's parent-scoped delegate reads, so both
     * fragments share this instance.
     */
    private val viewModel by viewModels<FoodSearchViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = appTracker.foodSearchViewModel() as T
        }
    }

    /** The activity's entry flow, which posts the logged foods to the backend's tracking. */
    private val entryViewModel: EntryViewModel by activityViewModelDelegate { appTracker.entryViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_food_selector_host, container, false)
        // Only on a fresh start: after recreation the fragment manager restores the child itself,
        // and adding again would put a second HomeFragment in the container.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.food_selector_pages, HomeFragment()).commitNow()
        }
        view.findViewById<ComposeView>(R.id.food_selector_select).setContent {
            // Starts from initialState so the first composition has a value before LiveData emits;
            // the button is composed only while the selection is non-empty.
            val state by viewModel.states.observeAsState(viewModel.initialState())
            if (state.selected.isNotEmpty()) KetoTheme {
                SelectedBufferButton(
                    count = state.selected.size,
                    onSelect = { viewModel.sendEvent(RecipeEvent.Save) },
                    onLongClick = ::toggleBasket,
                    selected = childFragmentManager.backStackEntryCount > 0,
                )
            }
        }
        // A NavigateTo with a destination becomes a consumed request in the entry flow, and a null
        // one is dropped; GoBack pops this whole screen from the parent's stack.
        viewModel.events.observe(viewLifecycleOwner) { effect ->
            if (effect is SearchEffect.NavigateTo) effect.destination?.let { entryViewModel.sendEvent(EntryEvent.ConsumedRequested(it)) }
            if (effect == SearchEffect.GoBack) parentFragmentManager.popBackStack()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The pages scroll by themselves, in the height the main screen leaves under its header.
        (parentFragment as? MainContentComposeFragment)?.setScrollEnabled(false)
    }

    private fun toggleBasket() {
        // The child back stack acts as the toggle: an entry means the basket is showing and is
        // popped; otherwise SelectorFragment replaces the pages and is pushed, so back returns to
        // the tabs.
        if (childFragmentManager.backStackEntryCount > 0) childFragmentManager.popBackStack()
        else childFragmentManager.beginTransaction().replace(R.id.food_selector_pages, SelectorFragment()).addToBackStack(null).commit()
    }
}
