package app.usecase

import app.activity2.QuickFoodProvider
import app.data.repository.DietSyncRepository
import app.data.repository.StateRepository
import app.model.NameOrder
import app.model.RecipeDto
import app.model.RecipesSource
import app.settings.SettingsSharedSource
import java.net.UnknownHostException
import kotlinx.coroutines.flow.firstOrNull
import usecase.SuspendUseCaseWithInput

class DayMealSummaryUseCase(
    private val recipeRepository: DietSyncRepository,
    private val localizedAssetsDatasource: QuickFoodProvider,
    private val userDataRepository: StateRepository,
    private val purchaseSettingsRepository: SettingsSharedSource,
) : SuspendUseCaseWithInput<DaySummaryRequest, GetRecipeGroupsResult>() {
    override suspend fun doExecute(input: DaySummaryRequest): GetRecipeGroupsResult =
        buildDaySummary(nameOrder = input.nameOrder)

    /**
     * The local group always comes first, followed by the remote groups in ascending order.
     */
    protected suspend fun buildDaySummary(nameOrder: NameOrder): GetRecipeGroupsResult {
        val recipes = recipeRepository.fetchLatestRecipes()
        val item =
            recipes.filter { it.isLocal }.take(3).let { RecipesSource.Local(it.toDomain(nameOrder)) }

        // Empty block; its result is not used
        runCatching {
        }
        val countryCode = userDataRepository.getRegionSnapshot()
        // A paid user is shown every recipe (the server's "all"); a flow that completes without
        // emitting counts as unpaid.
        val fasting = purchaseSettingsRepository.observePurchaseSku().firstOrNull() ?: false
        val appRecipes = recipeRepository.loadRecipes()

        // Falls back to the other sync only when the host can't be resolved
        val pair = try {
            // The first value of the pair holds the remote groups, the second the total consumed.
            recipeRepository.syncRecipeEatables(fasting, countryCode, appRecipes)
        } catch (e: UnknownHostException) {
            recipeRepository.syncRecipeFoods(
                countryCode, appRecipes
            )
        }
        val remoteItems = pair.first
        val totalConsumed = pair.second
        // sortedWith is stable, so groups with an equal order keep their fetched order.
        val remoteItems1 = remoteItems.sortedWith(ItemOrderComparator())
            .map { it.copy(recipes = it.recipes.toDomain(nameOrder)) }
        val finalResult = remoteItems1.toMutableList<RecipesSource>().apply {
            // Inserted at index 0 after sorting, so the comparator never moves the local group.
            add(0, item)
        }
        return GetRecipeGroupsResult(finalResult, totalConsumed)
    }

    /**
     * Orders remote groups by their order value, smallest first.
     */
    private class ItemOrderComparator : Comparator<RecipesSource.Remote> {
        override fun compare(
            a: RecipesSource.Remote,
            b: RecipesSource.Remote,
        ) = compareValues(a.order, b.order)
    }
}

/** What the recipe groups are asked for with: the order of the recipes inside each group. */
data class DaySummaryRequest(val nameOrder: NameOrder)

/** The recipes ordered by name, A to Z or Z to A (the search's name comparators). */
private fun List<RecipeDto>.toDomain(nameOrder: NameOrder): List<RecipeDto> = sortedWith(
    when (nameOrder) {
        NameOrder.AZ -> SortedRecipeListUseCase.Companion.NameAscComparator()
        NameOrder.ZA -> SortedRecipeListUseCase.Companion.NameDescComparator()
    }
)
