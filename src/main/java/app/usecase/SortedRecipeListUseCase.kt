/*
 * Returns a page of recipes with their like data, picking one of two sources by the requested
 * tags. Without the Default variant, the repository merges stored recipes using the Remote tags,
 * page, purchase flag and region. With it, the latest fetched recipes are sorted by name here
 * using one of the two comparators.
 */
package app.usecase

import app.data.repository.DietSyncRepository
import app.data.repository.StateRepository
import app.model.LanguageCode
import app.model.NameOrder
import app.model.RemoteOption as Remote
import app.model.RecipeDto
import app.model.UnpersistedRecipeLikeDto
import app.settings.SettingsSharedSource
import usecase.SuspendUseCaseWithInput

class SortedRecipeListUseCase(
    private val recipeRepository: DietSyncRepository,
    private val settingsSharedSource: SettingsSharedSource,
    private val userDataRepository: StateRepository,
) : SuspendUseCaseWithInput<SortedRecipeListUseCase.Parameters, Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>>>() {

    data class Parameters(
        val page: Int,
        val tags: List<Remote>,
        val orderDto: NameOrder
    )

    companion object {
        /**
         * Orders by name with compareValues. NameDescComparator swaps the arguments to reverse the
         * order, so Z comes before A.
         */
        class NameAscComparator : Comparator<RecipeDto> {
            override fun compare(o1: RecipeDto, o2: RecipeDto): Int {
                return compareValues(o1.name, o2.name)
            }
        }

        class NameDescComparator : Comparator<RecipeDto> {
            override fun compare(o1: RecipeDto, o2: RecipeDto): Int {
                return compareValues(o2.name, o1.name)
            }
        }
    }

    override suspend fun doExecute(input: Parameters): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>> {
        return loadSortedRecipes(input)
    }

    protected suspend fun loadSortedRecipes(input: Parameters): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>> {
        // A Default tag anywhere in the list selects the local sort below, even alongside Remote
        // tags.
        if (!input.tags.contains(Remote.RemoteVariant.Default)) {
            // Their order values become the Long list for mergeRecipeSync; for example, orders 3
            // and 7 give [3L, 7L].
            val userRecipes = input.tags.filterIsInstance<Remote.Remote>()
            val page = input.page
            val cacheRecipes = settingsSharedSource.hasPurchaseSku()
            val savedTracks = recipeRepository.loadRecipes()

            // The cast throws ClassCastException when the snapshot is any other LanguageCode kind.
            val country = userDataRepository.getRegionSnapshot() as LanguageCode.LanguageCodeValue
            val localRecipes = recipeRepository.mergeRecipeSync("", userRecipes.map { it.order.toLong() }, page, cacheRecipes, savedTracks, country, input.orderDto)
            return localRecipes
        }
        val remoteTracks = recipeRepository.fetchLatestRecipes()
        // The when has no else branch, so it must cover every NameOrder value, and a new value
        // would not compile.
        val recipeNameOrderComparator =
            when (input.orderDto) {
                NameOrder.AZ -> NameAscComparator()
                NameOrder.ZA -> NameDescComparator()
            }
        // With Default present the fetched recipes are sorted locally by name, A to Z or Z to A,
        // and paired with an empty like list (stored recipes carry no server like counts).
        val selectRecipeRegion = remoteTracks.sortedWith(recipeNameOrderComparator)
        return selectRecipeRegion to emptyList()
    }
}
