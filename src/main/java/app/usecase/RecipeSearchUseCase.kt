package app.usecase

import app.data.repository.DietSyncRepository
import app.data.repository.StateRepository
import app.model.NameOrder
import app.model.RemoteOption as Remote
import app.model.RecipeDto
import app.model.UnpersistedRecipeLikeDto
import app.settings.SettingsSharedSource
import usecase.SuspendUseCaseWithInput

class RecipeSearchUseCase(
    private val recipeRepository: DietSyncRepository,
    private val settingsSharedSource: SettingsSharedSource,
    private val userDataRepository: StateRepository
) : SuspendUseCaseWithInput<RecipeSearchUseCase.Parameters, Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>>>() {

    data class Parameters(
        val query: String,
        val page: Int,
        val tags: List<Remote>,
        val orderDto: NameOrder
    )

    /**
     * Returns the user's stored recipes matching the query followed by the server's search results
     * as the first list, and the server results' like entries as the second.
     */
    override suspend fun doExecute(input: Parameters): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>> {
        // The stored-recipe search runs for the default remote tag, or for a query with remote tags or no tags at all
        val shouldDoRemote = input.tags.contains(Remote.RemoteVariant.Default)
                || (input.query.isNotEmpty() && (input.tags.filterIsInstance<Remote.RemoteVariant>()
            .isNotEmpty() || input.tags.isEmpty()))

        val remoteDto = when {
            shouldDoRemote -> {
                // Only the query is passed here, so tags, page and order do not narrow this call;
                // ordering is applied afterwards.
                val result = recipeRepository.searchRecipes(input.query)
                when (input.orderDto) {
                    NameOrder.AZ -> {
                        result.sortedWith(RatingAscComparator())
                    }
                    NameOrder.ZA -> {
                        result.sortedWith(RatingDescComparator())
                    }
                }

            }
            else -> {
                listOf<RecipeDto>()
            }
        }

        /**
         * Only remote items reach the server search; remote variants only decide whether the
         * stored-recipe search runs.
         */
        val tags = input.tags.filterIsInstance<Remote.Remote>()

        val needOnlineSearch = settingsSharedSource.hasPurchaseSku()
        val localDto = recipeRepository.loadRecipes()
        val favorites = userDataRepository.getRegionSnapshot()

        val (searchResults, rest) = recipeRepository.mergeRecipeSync(
            input.query,
            tags.map { it.order.toLong() },
            input.page,
            needOnlineSearch,
            localDto,
            favorites,
            input.orderDto
        )
        /**
         * Stored recipes come first, so they stay ahead of the server's results regardless of the
         * chosen order.
         */
        return (remoteDto + searchResults) to rest
    }

    /**
     * Sorts by name ascending despite the class name; compareValues puts a null name first.
     */
    class RatingAscComparator : Comparator<RecipeDto> {
        override fun compare(lhs: RecipeDto, rhs: RecipeDto): Int {
            return compareValues(lhs.name, rhs.name)
        }
    }

    /**
     * Swaps the operands, so names sort descending and a null name goes last.
     */
    class RatingDescComparator : Comparator<RecipeDto> {
        override fun compare(lhs: RecipeDto, rhs: RecipeDto): Int {
            return compareValues(rhs.name, lhs.name)
        }
    }

}
