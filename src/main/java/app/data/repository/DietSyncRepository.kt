/*
 * Stores recipes and the foods of their ingredients as versioned records, logs consumed recipes,
 * and merges server recipe lists, like counts and reports with what is stored on the device.
 * Saving a recipe runs inside one Room transaction: the current version is removed, a new version
 * is written, each ingredient's food gets its own new version, and the ingredients, steps and
 * recipe are then stored against the new ids. The listing methods read a stored cache version or
 * call the server, then return the recipes or groups paired with like entries. These entries
 * combine the server's like counts with the liked flags stored on the device. Each save mutates
 * the DTOs it is given and returns the same objects with their new ids filled in.
 */
package app.data.repository

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository
import app.activity2.ConsumptionRepository
import app.activity2.FoodRepository
import app.activity2.QuickFoodProvider
import app.activity2.RecipeRepository
import app.activity2.SyncRepository
import app.model.ConsumedEatableDto
import app.model.IngredientDto
import app.model.LanguageCode
import app.model.NameOrder
import app.model.RecipeDto
import app.model.FoodItem
import app.model.RecipeLikeCountDto
import app.model.RecipeLikeDto
import app.model.RecipesSource
import app.model.RegionState
import app.model.RemoteOption
import app.model.UnpersistedRecipeLikeDto
import app.repository.RecipeRepository as RecipeApiRepository
import app.settings.RegionRepository
import app.settings.SettingsSharedSource

/**
 * Combines the meal logging of MealLogStore with recipe storage, server sync, likes, reports and
 * per-region group state.
 */
interface DietSyncRepository : MealLogStore {
    /**
     * Sync the recipe with the given [targetServerId] and return the [RecipeDto] and [RecipeLikeDto] if found.
     */
    suspend fun syncRecipe(targetServerId: String): Pair<RecipeDto, RecipeLikeDto>?

    /** The server ids of the recipes the user hid ("hide for me" in a report): left out of the server's lists. */
    suspend fun loadRecipes(): Set<Long>

    /** The recipes stored on the device. */
    suspend fun fetchLatestRecipes(): List<RecipeDto>
    /**
     * Returns the name given by the quick-food provider's getQuickFoodName.
     */
    suspend fun loadLocalizedAssets(): String
    /**
     * Returns the id of the recipe's stored record, or null when the device has none.
     */
    suspend fun fetchRecipeEatableId(recipe: RecipeDto): Long?
    /** The recipe tags of the user's region, from the server. */
    suspend fun readRegionCode(): List<RemoteOption.Remote>
    /**
     * Returns 0 when no custom recipe name matches; otherwise the index comes from
     * findFirstMissingIndex over the matching names.
     */
    suspend fun findFirstFreeNameIndex(name: String): Int
    /**
     * Answers from stored groups only, with no server call, filtered by sourceFilter and read at
     * the stored cache version for the language.
     */
    suspend fun syncRecipeFoods(
        languageCodeValue: LanguageCode.LanguageCodeValue,
        sourceFilter: Set<Long>
    ): Pair<List<RecipesSource.Remote>, List<UnpersistedRecipeLikeDto>>

    /** The user's own stored recipes (custom, not archived) whose name contains the query. */
    suspend fun searchRecipes(query: String): List<RecipeDto>
    /**
     * Despite the name, this reads: it returns the groups-state source's load result, one flag per
     * given state.
     */
    suspend fun saveRecipeGroups(ingredients: List<RegionState>): Map<RegionState, Boolean>
    /**
     * Reports a recipe to the server; isLiked is sent as hide-for-me, and when true the id is
     * blacklisted on the device first.
     */
    suspend fun pushRecipeUpdate(
        id: Long,
        value: String,
        groupId: Int,
        mealId: String?,
        isLiked: Boolean
    )

    /**
     * Searches the server, stores like counts for results already on the device, and pairs every
     * result that has a server id with a like entry.
     */
    suspend fun mergeRecipeSync(
        recipeId: String,
        mealId: List<Long>,
        targetGroupId: Int,
        showAllGroups: Boolean,
        sourceFilter: Set<Long>,
        languageCodeValue: LanguageCode.LanguageCodeValue,
        sortBy: NameOrder
    ): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>>
    /**
     * Asks the server for changes since the stored cache version and falls back to syncRecipeFoods
     * when nothing changed.
     */
    suspend fun syncRecipeEatables(
        showAllEatables: Boolean,
        sortBy: LanguageCode.LanguageCodeValue,
        mealId: Set<Long>
    ): Pair<List<RecipesSource.Remote>, List<UnpersistedRecipeLikeDto>>
    /**
     * Fetched from the server by id; nothing is stored.
     */
    suspend fun fetchRecipeById(recipeId: Long): RecipeDto?
    suspend fun saveRecipeEatable(recipeEatableDto: RecipeLikeDto)
    suspend fun updateRecipeGroup(
        mealPlanIngredients: RegionState,
        showRemovedItems: Boolean
    )

    /**
     * Stored like state, looked up by the recipe's local id.
     */
    suspend fun loadRecipeLike(recipeId: Long): RecipeLikeDto?
    /** The backend's review state of a published recipe, by its remote id, in the user's region. */
    suspend fun fetchPublishState(remoteId: Long): app.model.RecipePublishStateDto

    /** Saves the recipe as a new version, with its ingredients' foods, and returns it with its new ids. */
    suspend fun upsert(recipe: RecipeDto): RecipeDto
    class DietSyncRepositoryImpl(
        private val consumedDatasource: ConsumptionRepository,
        private val recipeDatasource: RecipeRepository,
        private val recipeDatasourceAPI: RecipeApiRepository,
        private val localizedAssetsDatasource: QuickFoodProvider,
        private val foodDatasource: FoodRepository,
        private val eatableDatasource: SyncRepository,
        private val regionSharedSource: RegionRepository,
        private val appSettingsSharedSource: SettingsSharedSource,
        private val recipeGroupsStateDatasource: RecipeGroupRepository,
        override val database: RoomDatabase,
    ) :
        DietSyncRepository {

        /**
         * The consumable must be a RecipeDto, or the cast throws. The recipe is saved as a new
         * version first, so the consumed entry written next carries its new ids. Both writes share
         * one transaction, so a failure in either rolls back both.
         */
        override suspend fun upsert(record: ConsumedEatableDto) {
            database.withTransaction {
                record.consumable = upsert(record.consumable as RecipeDto)
                consumedDatasource.saveConsumedItems(listOf(record.toEntity()))
            }
        }

        /**
         * Gives an ingredient's food a new version. findIndex supplies its record id, and
         * updateVersion returns the version it replaces. A food with no record is saved through
         * saveInTransaction. A known food gets createRecord, after which the replaced version is
         * deleted. updateVersion is called in both cases.
         */
        private suspend fun syncEatableRecipe(ingredient: IngredientDto): IngredientDto {
            val localId = eatableDatasource.findIndex(ingredient.consumable)?.first
            ingredient.consumable.localId = localId
            val previousVersionId = eatableDatasource.updateVersion(ingredient)
            // Unknown food gets a new record, a known one a new version replacing the previous one
            val versionId = if (localId == null) {
                eatableDatasource.saveInTransaction(ingredient.consumable)
            } else {
                eatableDatasource.createRecord(ingredient.consumable).also {
                    if (previousVersionId != null) {
                        eatableDatasource.deleteById(previousVersionId)
                    }
                }
            }
            // The ingredient id and every serving id are cleared, and the servings point at the
            // new version id, so they are stored under the new version rather than the old one. A
            // null result leaves the ids null.
            ingredient.id = 0L
            ingredient.consumable.localId = versionId?.firstValue
            ingredient.consumable.localVersionId = versionId?.secondValue
            ingredient.consumable.servings.forEach {
                it.id = null
                it.consumableVersionId = versionId?.secondValue
            }
            return ingredient
        }

        /**
         * Writes only the recipe's own version and deletes nothing; upsert removes the old version
         * before calling this. The servings are relinked in the same way as in syncEatableRecipe.
         */
        private suspend fun saveRecipeVersion(recipe: RecipeDto): RecipeDto {
            val versionId = if (recipe.localId == null) {
                eatableDatasource.saveInTransaction(recipe)
            } else {
                eatableDatasource.createRecord(recipe)
            }
            recipe.localId = versionId?.firstValue
            recipe.localVersionId = versionId?.secondValue
            recipe.servings.forEach {
                it.id = null
                it.consumableVersionId = versionId?.secondValue
            }
            return recipe
        }

        /**
         * Stores the entry as given, with no versioning and no transaction, unlike the upsert
         * above.
         */
        override suspend fun insert(record: ConsumedEatableDto) {
            consumedDatasource.saveConsumedItems(listOf(record.toEntity()))
        }

        /** Saves the recipe again as a new version (MealLogStore's remove), returning it with its new ids. */
        override suspend fun remove(item: FoodItem): FoodItem = upsert(item as RecipeDto)

        /**
         * The item must be a RecipeDto. The recipe's current version is removed and deleted by the
         * id removeLocal returns. Each ingredient's food then loses the version that updateVersion
         * reports; a null id skips that deletion. Everything runs in one transaction.
         */
        override suspend fun delete(recipe: FoodItem) {
            database.withTransaction {
                recipe.localId = eatableDatasource.findIndex(recipe)?.first
                eatableDatasource.removeLocal(recipe)?.let { eatableDatasource.deleteById(it) }
                (recipe as RecipeDto).getIngredients2().forEach {
                    it.consumable.localId = eatableDatasource.findIndex(it.consumable)?.first
                    eatableDatasource.updateVersion(it)?.let { versionId -> eatableDatasource.deleteById(versionId) }
                }
            }
        }

        /**
         * The lookup id is set both before and after removeLocal, and localVersionId is cleared. A
         * known recipe therefore takes saveRecipeVersion's createRecord branch and gets a fresh
         * version of the same record, while an unknown one gets a new record.
         */
        override suspend fun upsert(recipe: RecipeDto): RecipeDto {
            return database.withTransaction {
                val localId = eatableDatasource.findIndex(recipe)?.first
                recipe.localId = localId
                eatableDatasource.removeLocal(recipe)?.let { eatableDatasource.deleteById(it) }
                recipe.localId = localId
                recipe.localVersionId = null
                val savedRecipe = saveRecipeVersion(recipe)
                // Each ingredient is pointed at the new recipe version before its food is
                // versioned. Its food and servings are then saved with the new ids.
                savedRecipe.getIngredients2().forEach {
                    it.recipeVersionId = savedRecipe.localVersionId
                    syncEatableRecipe(it)
                    foodDatasource.saveFoodWithServings(it.consumable)
                }
                savedRecipe.cookingSteps.forEach {
                    it.recipeLocalVersionId = savedRecipe.localVersionId
                }
                // saveRecipeVersion returns its argument, so recipe and savedRecipe are the same
                // object, already updated with the new ids.
                recipeDatasource.saveRecipe(recipe)
                savedRecipe
            }
        }

        /**
         * Returns null when the server has no such recipe. The like count always comes from the
         * server. A recipe with no local record is returned as not liked and stores nothing.
         * Otherwise the count is saved, and the stored flag decides the liked state; a missing
         * like record reads as false.
         */
        override suspend fun syncRecipe(targetServerId: String): Pair<RecipeDto, RecipeLikeDto>? {
            val remoteRecipe = recipeDatasourceAPI.fetchRecipe(targetServerId) ?: return null
            val recipe = remoteRecipe.first
            val localId = eatableDatasource.findIndex(recipe)?.first
            recipe.localId = localId
            val likeCount = RecipeLikeCountDto(localId, recipe.remoteId, recipe.regionCode, remoteRecipe.second.likeCount)
            // A recipe without a local record has no stored like state
            if (localId == null) {
                return recipe to RecipeLikeDto(likeCount, false)
            }
            recipeDatasource.saveLikes(listOf(likeCount))
            val like = loadRecipeLike(localId)
            return recipe to RecipeLikeDto(likeCount, like?.isLiked == true)
        }

        override suspend fun loadRecipes(): Set<Long> {
            // Duplicate ids collapse in the set.
            return recipeDatasource.getBlacklistedIds().toSet()
        }

        override suspend fun fetchLatestRecipes(): List<RecipeDto> {
            return recipeDatasource.getRecipesByStatus(-1)
        }

        override suspend fun loadLocalizedAssets(): String {
            return localizedAssetsDatasource.getQuickFoodName()
        }

        override suspend fun fetchRecipeEatableId(recipe: RecipeDto): Long? {
            return eatableDatasource.findIndex(recipe)?.first
        }

        override suspend fun readRegionCode(): List<RemoteOption.Remote> {
            return recipeDatasourceAPI.fetchTags(regionSharedSource.getRegion())
        }

        override suspend fun findFirstFreeNameIndex(name: String): Int {
            val recipes = recipeDatasource.getCustomRecipeNames(name)
            // An empty lookup short-circuits to 0 without calling findFirstMissingIndex.
            return if (recipes.isEmpty()) 0 else recipes.findFirstMissingIndex(name)
        }

        override suspend fun syncRecipeFoods(
            languageCodeValue: LanguageCode.LanguageCodeValue,
            sourceFilter: Set<Long>
        ): Pair<List<RecipesSource.Remote>, List<UnpersistedRecipeLikeDto>> {
            val lastLoadAt = recipeDatasource.getCacheVersion(languageCodeValue)
            val groups = recipeDatasource.getRecipeGroups(sourceFilter, languageCodeValue, lastLoadAt)
            // Likes are fetched only for the stored recipes in the groups and indexed by their
            // local record id.
            val likes = recipeDatasource.fetchLikedRecipes(groups.flatMap { group -> group.recipes.mapNotNull { it.localId } })
            val likesByLocalId = likes.associateBy { it.likeCount.recipeIndexId }
            // A recipe is left out when it has no local id, no stored like, or a like without a
            // server id. For example, three recipes with one of them unsaved give at most two
            // entries.
            val recipeLikes = groups.flatMap { group ->
                group.recipes.mapNotNull { recipe ->
                    val like = recipe.localId?.let { likesByLocalId[it] }
                    like?.likeCount?.recipeRemoteId?.let { serverId ->
                        UnpersistedRecipeLikeDto(serverId, recipe.regionCode, like.isLiked, like.likeCount.likeCount)
                    }
                }
            }
            return groups to recipeLikes
        }

        override suspend fun searchRecipes(query: String): List<RecipeDto> {
            return recipeDatasource.searchRecipes(query)
        }

        override suspend fun saveRecipeGroups(ingredients: List<RegionState>): Map<RegionState, Boolean> {
            return recipeGroupsStateDatasource.load(ingredients)
        }

        override suspend fun pushRecipeUpdate(
            id: Long,
            value: String,
            groupId: Int,
            mealId: String?,
            isLiked: Boolean
        ) {
            // The local blacklist is written before the server call, so it stays even when the
            // report fails.
            if (isLiked) {
                recipeDatasource.addToBlacklist(id)
            }
            // The parameters are passed on as the report's fields: groupId as reasonId, value as
            // reason, mealId as text, and isLiked as hideForMe.
            recipeDatasourceAPI.reportRecipe(id = id, reasonId = groupId, reason = value, text = mealId, hideForMe = isLiked)
        }

        override suspend fun mergeRecipeSync(
            recipeId: String,
            mealId: List<Long>,
            targetGroupId: Int,
            showAllGroups: Boolean,
            sourceFilter: Set<Long>,
            languageCodeValue: LanguageCode.LanguageCodeValue,
            sortBy: NameOrder
        ): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>> {
            val (recipes, likeCounts) = recipeDatasourceAPI.searchRecipes(
                recipeId, mealId,
                languageCodeValue, showAllGroups, sortBy, targetGroupId, sourceFilter
            )
            // Only stored eatables with a server id are kept; toMap keeps the last one when two
            // share a server id.
            val eatablesByServerId = eatableDatasource.summarize(recipes)
                .mapNotNull { eatable -> eatable.remoteId?.let { it to eatable } }
                .toMap()
            // Counts are saved only for results already stored on the device that also appear in
            // the server's like counts.
            recipeDatasource.saveLikes(
                eatablesByServerId.mapNotNull { (serverId, eatable) ->
                    likeCounts[serverId]?.let {
                        RecipeLikeCountDto(eatable.localId, eatable.remoteId, eatable.regionCode, it)
                    }
                }
            )
            // Liked flags come from every stored like, not just this search, and are matched by
            // server id.
            val likedServerIds = recipeDatasource.getAllLikes()
                .mapNotNull { like -> like.takeIf { it.isLiked }?.likeCount?.recipeRemoteId }
                .toSet()
            // Every result with a server id gets an entry, stored or not. A count missing from the
            // server's map becomes 0. For example, a result with server id 7 and no count entry
            // gives likeCount 0.
            return recipes to recipes.mapNotNull { recipe ->
                recipe.remoteId?.let { serverId ->
                    UnpersistedRecipeLikeDto(
                        serverId,
                        recipe.regionCode,
                        likedServerIds.contains(serverId),
                        likeCounts[serverId] ?: 0
                    )
                }
            }
        }

        override suspend fun syncRecipeEatables(
            showAllEatables: Boolean,
            sortBy: LanguageCode.LanguageCodeValue,
            mealId: Set<Long>
        ): Pair<List<RecipesSource.Remote>, List<UnpersistedRecipeLikeDto>> {
            val lastLoadAt = recipeDatasource.getCacheVersion(sortBy)
            val response = recipeDatasourceAPI.fetchRecipeDetails(sortBy, lastLoadAt.toInt(), showAllEatables, mealId)
            // Only the keys of this map are used, as the set of server ids the user has liked.
            val likedByServerId = recipeDatasource.getAllLikes()
                .filter { it.isLiked }
                .mapNotNull { like -> like.likeCount.recipeRemoteId?.let { it to like } }
                .toMap()
            // Nothing changed on the server: answer from the stored groups
            if (response.isUpToDate) {
                return syncRecipeFoods(sortBy, mealId)
            }
            // If a server id appears twice, the last pair wins.
            val likeCounts = response.likes.toMap()
            val groups = response.recipes
            val recipes = groups.flatMap { it.recipes }
            // Each recipe is saved in its own transaction. A failure partway through keeps the
            // recipes already saved and skips the group and like writes below.
            recipes.forEach { upsert(it) }
            // The groups are stored with the server's list version under the language.
            recipeDatasource.saveRecipeGroups(groups, response.listVersion.toLong(), sortBy)
            // The localId values exist because upsert wrote them onto these same recipe objects.
            // Likes for server ids missing from the list are dropped, and firstOrNull takes the
            // first match.
            recipeDatasource.saveLikes(
                response.likes.mapNotNull { (serverId, likeCount) ->
                    recipes.firstOrNull { it.remoteId == serverId }?.localId?.let { localId ->
                        RecipeLikeCountDto(localId, serverId, sortBy, likeCount)
                    }
                }
            )
            // The entries come from the server's like list rather than the recipes. The language
            // value is passed in the region-code position.
            return groups to likeCounts.map { (serverId, likeCount) ->
                UnpersistedRecipeLikeDto(serverId, sortBy, likedByServerId.keys.contains(serverId), likeCount)
            }
        }

        override suspend fun fetchRecipeById(recipeId: Long): RecipeDto? {
            return recipeDatasourceAPI.fetchRecipe(recipeId.toString())?.first
        }

        /**
         * The like state is always saved on the device first; the server call happens only when
         * the recipe has a server id.
         */
        override suspend fun saveRecipeEatable(recipeEatableDto: RecipeLikeDto) {
            recipeDatasource.saveLikeState(recipeEatableDto)
            recipeEatableDto.likeCount.recipeRemoteId?.let {
                recipeDatasourceAPI.setFavorite(it, recipeEatableDto.isLiked)
            }
        }

        override suspend fun updateRecipeGroup(
            mealPlanIngredients: RegionState,
            showRemovedItems: Boolean
        ) {
            recipeGroupsStateDatasource.save(mealPlanIngredients, showRemovedItems)
        }

        override suspend fun loadRecipeLike(recipeId: Long): RecipeLikeDto? {
            return recipeDatasource.getLikeStatus(recipeId)
        }

        /**
         * The region code is read from the region source on each call.
         */
        override suspend fun fetchPublishState(remoteId: Long) = recipeDatasourceAPI.fetchPublishState(remoteId, regionSharedSource.getRegion().code)
    }
}
