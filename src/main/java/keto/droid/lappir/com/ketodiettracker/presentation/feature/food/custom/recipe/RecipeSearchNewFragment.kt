/*
 * Reuses `BaseListFragment`'s food list for the recipe search, backing it with the parent
 * fragment's `FoodSearchViewModel` and showing Search and Favorites tabs. It also holds the
 * activity-scoped `RecipeSearchViewModel`: when the list emits `GoBack`, it sends `ClearRecipe`
 * there, and all other effects are ignored.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.feature.food.custom.recipe

import app.food.BaseListFragment
import app.food.FoodSearchViewModel
import app.food.SearchEffect
import app.food.ListTab as TabModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeAction as RecipeSearchEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.custom.recipe.RecipeSearchViewModel
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.parentFragmentViewModelDelegate

class RecipeSearchNewFragment : BaseListFragment() {
    private val recipeViewModel: RecipeSearchViewModel by activityViewModelDelegate {
        hostActivity()
            .recipeSearchViewModel()
    }

    private val parentViewModel: FoodSearchViewModel by parentFragmentViewModelDelegate {
        hostActivity()
            .foodSearchViewModel()
    }

    override fun getViewModel(): FoodSearchViewModel = parentViewModel

    override fun onSingleEvent(singleEvent: SearchEffect) {
        when(singleEvent) {
            is SearchEffect.GoBack -> recipeViewModel.sendEvent(RecipeSearchEvent.ClearRecipe.INSTANCE)
            else -> Unit
        }
    }

    /**
     * Tab order follows this list, and the `tabs` getter returns the same list instance each time.
     */
    private val filters = listOf(TabModel.SEARCH, TabModel.FAVORITES)

    override val tabs: List<TabModel> get() = filters
}
