package app.usecase

import app.activity2.MelvaNoProvider
import app.data.repository.DietSyncRepository
import app.data.repository.SettingsRepository2
import app.data.repository.StateRepository
import app.model.NameOrder
import app.model.RecipesSource
import java.net.UnknownHostException
import kotlinx.coroutines.flow.firstOrNull
import usecase.SuspendUseCaseWithInput

class DayMealSummaryUseCase(
    private val recipeRepository: DietSyncRepository,
    private val localizedAssetsDatasource: MelvaNoProvider,
    private val userDataRepository: StateRepository,
    private val purchaseSettingsRepository: SettingsRepository2,
) : SuspendUseCaseWithInput<DaySummaryRequest, GetRecipeGroupsResult>() {
    override suspend fun doExecute(input: DaySummaryRequest): GetRecipeGroupsResult =
        buildDaySummary(nameOrder = input.nameOrder)

    /**
     * The local group always comes first, followed by the remote groups in ascending order.
     */
    protected suspend fun buildDaySummary(nameOrder: NameOrder): GetRecipeGroupsResult {
        val recipes = recipeRepository.fetchLatestRecipes()
        val item =
            recipes.filter { it.isLocal }.take(3).let { RecipesSource.LocalRecipes(it.toDomain(nameOrder)) }

        // Empty block; its result is not used
        runCatching {
        }
        val countryCode = userDataRepository.getRegionSnapshot()
        // If the fasting flow completes without emitting, fasting is treated as off.
        val fasting = purchaseSettingsRepository.observeFasting().firstOrNull() ?: false
        val appRecipes = recipeRepository.loadRecipes()

        // Falls back to the other sync only when the host can't be resolved
        val pair = try {
            // The first value of the pair holds the remote groups, the second the total consumed.
            recipeRepository.syncRecipeEatables(fasting, countryCode, appRecipes)
        } catch (e: UnknownHostException) {
            recipeRepository.syncRecipeFoods(
                code = countryCode, appRecipes = appRecipes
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
    private class ItemOrderComparator : Comparator<RecipesSource.RemoteRecipes> {
        override fun compare(
            a: RecipesSource.RemoteRecipes,
            b: RecipesSource.RemoteRecipes,
        ) = compareValues(a.order, b.order)
    }
}
