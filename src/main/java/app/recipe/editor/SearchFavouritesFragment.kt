package app.recipe.editor

import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.food.BaseListFragment
import app.food.FoodSearchViewModel
import app.food.ListTab
import app.foodsearch.RecipeDetailViewModel
import keto.droid.lappir.com.ketodiettracker.utils.factoryOf

class SearchFavouritesFragment: BaseListFragment() {

    override val tabs = listOf(ListTab.SEARCH, ListTab.FAVORITES)
    /**
     * requireParentFragment throws when this fragment is not nested in another fragment.
     */
    private val ownerProducer = { requireParentFragment() }
    /**
     * The store comes from the parent fragment, so this fragment shares one FoodSearchViewModel
     * with its parent and siblings instead of owning its own.
     */
    // Its getter is renamed on the JVM: getViewModel() is the base list's accessor, overridden below.
    @get:JvmName("sharedViewModel")
    private val viewModel: FoodSearchViewModel by createViewModelLazy(
        viewModelClass = FoodSearchViewModel::class,
        storeProducer = { ownerProducer().viewModelStore },
        extrasProducer = {
            (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                // Hands out the view model already held by the host's retained component.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The factory never builds a new instance; if the host's retained component is
                    // not ready when first accessed, creation fails here.
                    return (ownerProducer() as RecipeEditorFragment).foodSearchViewModel as T
                }
            }
        }
    )

    /**
     * The editor's own info-sheet view model, from the editor's store (closing these lists leaves it
     * alive): a food picked on the sheet these lists open reaches the editor.
     */
    override val foodInfoViewModel: RecipeDetailViewModel by viewModels(ownerProducer) {
        factoryOf { (ownerProducer() as RecipeEditorFragment).foodInfoViewModel }
    }

    /** The sheet is the editor's child, so it reads the editor's view model above from the editor's store. */
    override val sheetManager get() = ownerProducer().childFragmentManager

    override val isSearchable: Boolean
        get() = true

    override fun getViewModel(): FoodSearchViewModel {
        return viewModel
    }

}
