package app.data.repository

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository
import app.activity2.ConsumptionRepository
import app.activity2.FoodRepository
import app.activity2.MelvaNoProvider
import local.RecipeRepository
import app.activity2.SyncRepository
import app.model.ConsumedEatableDto
import app.model.IngredientDto
import model.IngredientFilter
import app.model.LanguageCode
import app.model.NameOrder
import app.model.RecipeDto
import model.RecipeGroupDto
import app.model.RecipeIndexDto
import app.model.RecipeLikeCountDto
import app.model.RecipeLikeDto
import app.model.RecipesSource
import app.model.RegionState
import app.model.UnpersistedRecipeLikeDto
import remote.RecipeRepository as RecipeApiRepository
import app.settings.RegionRepository
import app.settings.SettingsSharedSource

interface DietSyncRepository : MealLogStore<RecipeDto> {
    /**
     * Sync the recipe with the given [targetServerId] and return the [RecipeDto] and [RecipeLikeDto] if found.
     */
    suspend fun syncRecipe(targetServerId: String): Pair<RecipeDto, RecipeLikeDto>?

    suspend fun loadRecipes(): List<RecipeDto>

    suspend fun fetchLatestRecipes()
    suspend fun loadLocalizedAssets()
    suspend fun fetchRecipeEatableId(recipe: RecipeDto): Long?
    suspend fun readRegionCode(): String?
    suspend fun loadRecipeGroups(query: String): Int
    suspend fun syncRecipeFoods(
        languageCodeValue: LanguageCode.LanguageCodeValue,
        sourceFilter: Set<RecipesSource>
    ): Pair<List<RecipeGroupDto.Group>, List<UnpersistedRecipeLikeDto>>

    suspend fun deleteRecipe(recipeId: String)
    suspend fun saveRecipeGroups(ingredients: List<RecipeIndexDto>)
    suspend fun pushRecipeUpdate(
        id: Long,
        value: String,
        groupId: Int,
        mealId: String,
        isLiked: Boolean
    )

    suspend fun mergeRecipeSync(
        recipeId: String,
        mealId: List<IngredientFilter.IngredientTag>,
        targetGroupId: Int,
        showAllGroups: Boolean,
        sourceFilter: Set<RecipesSource>,
        languageCodeValue: LanguageCode.LanguageCodeValue,
        sortBy: NameOrder
    ): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>>
    suspend fun syncRecipeEatables(
        showAllEatables: Boolean,
        sortBy: LanguageCode.LanguageCodeValue,
        mealId: Set<RecipesSource>
    ): Pair<List<RecipeGroupDto.Group>, List<UnpersistedRecipeLikeDto>>
    suspend fun fetchRecipeById(recipeId: Long): RecipeDto?
    suspend fun saveRecipeEatable(recipeEatableDto: RecipeLikeDto)
    suspend fun updateRecipeGroup(
        mealPlanIngredients: RegionState,
        showRemovedItems: Boolean
    )

    suspend fun loadRecipeLike(recipeId: Long): RecipeLikeDto?
    class DietSyncRepositoryImpl(
        private val consumedDatasource: ConsumptionRepository,
        private val recipeDatasource: RecipeRepository,
        private val recipeDatasourceAPI: RecipeApiRepository,
        private val localizedAssetsDatasource: MelvaNoProvider,
        private val foodDatasource: FoodRepository,
        private val eatableDatasource: SyncRepository,
        private val regionSharedSource: RegionRepository,
        private val appSettingsSharedSource: SettingsSharedSource,
        private val recipeGroupsStateDatasource: RecipeGroupRepository,
        override val database: RoomDatabase,
    ) :
        DietSyncRepository {

        override suspend fun insertWithEatable(record: ConsumedEatableDto) {
            // Saving the recipe and logging the consumed entry share one transaction, so an entry
            // is never stored against a recipe that failed to save.
            database.withTransaction {
                // The consumable is replaced by the upserted copy so the entry carries the new
                // local and version ids.
                record.consumable = upsert(record.consumable as RecipeDto)
                consumedDatasource.insertConsumedItem(listOf(record.entry))
            }
        }

        private suspend fun syncEatableRecipe(ingredient: IngredientDto): IngredientDto {
            val localId = eatableDatasource.findIndex(ingredient.food)?.first
            ingredient.food.localId = localId
            val previousVersionId = eatableDatasource.updateVersion(ingredient)
            // Unknown food gets a new record, a known one a new version replacing the previous one
            val versionId = if (localId == null) {
                eatableDatasource.createRecord(ingredient.food)
            } else {
                // The old version is deleted only after the replacement exists, so a known food
                // never ends up with no version inside the transaction.
                eatableDatasource.updateRecord(ingredient.food).also {
                    if (previousVersionId != null) {
                        eatableDatasource.deleteById(previousVersionId)
                    }
                }
            }
            // Id zero and cleared serving ids make the ingredient and its servings insert as new
            // rows bound to the new food version, not update the old ones.
            ingredient.id = 0L
            ingredient.food.localId = versionId.localId
            ingredient.food.versionId = versionId.versionId
            ingredient.food.servings.forEach {
                it.servingId = null
                it.consumableVersionId = versionId.versionId
            }
            return ingredient
        }

        private suspend fun saveRecipeVersion(recipe: RecipeDto): RecipeDto {
            val versionId = if (recipe.localId == null) {
                eatableDatasource.createRecord(recipe)
            } else {
                eatableDatasource.updateRecord(recipe)
            }
            recipe.localId = versionId.localId
            recipe.versionId = versionId.versionId
            // Servings lose their ids so they are stored again under the new version id.
            recipe.servings.forEach {
                it.servingId = null
                it.consumableVersionId = versionId.versionId
            }
            return recipe
        }

        override suspend fun insert(record: ConsumedEatableDto) {
            consumedDatasource.insertConsumedItem(listOf(record.entry))
        }

        override suspend fun delete(recipe: RecipeDto) {
            database.withTransaction {
                // Local ids are looked up first because the version lookups below need them; a
                // recipe or food with no local record gets a null id.
                recipe.localId = eatableDatasource.findIndex(recipe)?.first
                eatableDatasource.updateRecipeVersion(recipe)?.let { eatableDatasource.deleteById(it) }
                // Ingredient foods are removed with the recipe, each by its current version.
                recipe.ingredients.forEach {
                    it.food.localId = eatableDatasource.findIndex(it.food)?.first
                    eatableDatasource.updateVersion(it)?.let { versionId -> eatableDatasource.deleteById(versionId) }
                }
            }
        }

        override suspend fun upsert(recipe: RecipeDto): RecipeDto {
            return database.withTransaction {
                val localId = eatableDatasource.findIndex(recipe)?.first
                recipe.localId = localId
                // The previous recipe version is deleted before the new one is written, so the
                // record keeps only one version.
                eatableDatasource.updateRecipeVersion(recipe)?.let { eatableDatasource.deleteById(it) }
                // The id is set again because updateRecipeVersion may have changed it; versionId
                // is cleared so saveRecipeVersion writes a fresh version instead of reusing the
                // one just deleted.
                recipe.localId = localId
                recipe.versionId = null
                val savedRecipe = saveRecipeVersion(recipe)
                // Each ingredient is pointed at the new recipe version before its food is synced,
                // so the saved food version links back to this recipe version.
                savedRecipe.ingredients.forEach {
                    it.recipeVersionId = savedRecipe.versionId
                    syncEatableRecipe(it)
                    foodDatasource.saveFood(it.food)
                }
                savedRecipe.cookingSteps.forEach {
                    it.recipeLocalVersionId = savedRecipe.versionId
                }
                recipeDatasource.saveRecipe(recipe)
                savedRecipe
            }
        }

        override suspend fun syncRecipe(targetServerId: String): Pair<RecipeDto, RecipeLikeDto>? {
            // Returns null when the server has no recipe for this id.
            val remoteRecipe = recipeDatasourceAPI.fetchRecipe(targetServerId) ?: return null
            val recipe = remoteRecipe.first
            val localId = eatableDatasource.findIndex(recipe)?.first
            recipe.localId = localId
            val likeCount = RecipeLikeCountDto(localId, recipe.serverId, recipe.language, remoteRecipe.second.likeCount)
            // A recipe without a local record has no stored like state
            if (localId == null) {
                return recipe to RecipeLikeDto(likeCount, false)
            }
            // Like counts are stored only for recipes that already have a local record.
            recipeDatasource.saveLikeCounts(listOf(likeCount))
            val like = loadRecipeLike(localId)
            // A missing like row counts as not liked.
            return recipe to RecipeLikeDto(likeCount, like?.isLiked == true)
        }

        override suspend fun loadRecipes(): List<RecipeDto> {
            return recipeDatasource.getBlacklistedIds(-1)
        }

        override suspend fun fetchLatestRecipes() {
            recipeDatasource.getAllLikes()
        }

        override suspend fun loadLocalizedAssets() {
            localizedAssetsDatasource.getMelvaNoName()
        }

        override suspend fun fetchRecipeEatableId(recipe: RecipeDto): Long? {
            return eatableDatasource.findIndex(item = recipe)?.first
        }

        override suspend fun readRegionCode(): String? {
            return recipeDatasourceAPI.fetchRegionCode(regionSharedSource.getRegion())
        }

        override suspend fun loadRecipeGroups(query: String): Int {
            val recipes = recipeDatasource.findByQuery(query)
            // An empty match returns position 0 without a search.
            return if (recipes.isEmpty()) 0 else findPosition(recipes, query)
        }

        override suspend fun syncRecipeFoods(
            languageCodeValue: LanguageCode.LanguageCodeValue,
            sourceFilter: Set<RecipesSource>
        ): Pair<List<RecipeGroupDto.Group>, List<UnpersistedRecipeLikeDto>> {
            val lastLoadAt = recipeDatasource.getLastLoadTimestamp(languageCodeValue)
            val groups = recipeDatasource.loadGroups(sourceFilter, languageCodeValue, lastLoadAt)
            // Recipes without a local id cannot have stored likes and are skipped.
            val likes = recipeDatasource.getLikes(groups.flatMap { group -> group.recipes.mapNotNull { it.localId } })
            val likesByLocalId = likes.associateBy { it.info.localId }
            val recipeLikes = groups.flatMap { group ->
                group.recipes.mapNotNull { recipe ->
                    val like = recipe.localId?.let { likesByLocalId[it] }
                    // Likes with no server id are dropped, since the result is keyed by server id.
                    like?.info?.serverId?.let { serverId ->
                        UnpersistedRecipeLikeDto(serverId, recipe.language, like.isLiked, like.info.likeCount)
                    }
                }
            }
            return groups to recipeLikes
        }

        override suspend fun deleteRecipe(recipeId: String) {
            recipeDatasource.deleteRecipe(recipeId = recipeId)
        }

        override suspend fun saveRecipeGroups(ingredients: List<RecipeIndexDto>) {
            recipeGroupsStateDatasource.load(ingredients)
        }

        override suspend fun pushRecipeUpdate(
            id: Long,
            value: String,
            groupId: Int,
            mealId: String,
            isLiked: Boolean
        ) {
            // Only a like is marked locally; an unlike is still reported to the server but leaves
            // local state as it is.
            if (isLiked) {
                recipeDatasource.markLiked(id)
            }
            recipeDatasourceAPI.reportRecipe(id = id, groupId = groupId, value = value, mealId = mealId, isLiked = isLiked)
        }

        override suspend fun mergeRecipeSync(
            recipeId: String,
            mealId: List<IngredientFilter.IngredientTag>,
            targetGroupId: Int,
            showAllGroups: Boolean,
            sourceFilter: Set<RecipesSource>,
            languageCodeValue: LanguageCode.LanguageCodeValue,
            sortBy: NameOrder
        ): Pair<List<RecipeDto>, List<UnpersistedRecipeLikeDto>> {
            val (recipes, likeCounts) = recipeDatasourceAPI.searchRecipes(
                recipeId, mealId.map { it.key },
                languageCodeValue, showAllGroups, sortBy, targetGroupId, sourceFilter
            )
            // Local eatables without a server id are left out, since like counts arrive keyed by
            // server id.
            val eatablesByServerId = eatableDatasource.summarize(recipes)
                .mapNotNull { eatable -> eatable.serverId?.let { it to eatable } }
                .toMap()
            recipeDatasource.saveLikeCounts(
                eatablesByServerId.mapNotNull { (serverId, eatable) ->
                    likeCounts[serverId]?.let {
                        RecipeLikeCountDto(eatable.localId, eatable.serverId, eatable.language, it)
                    }
                }
            )
            val likedServerIds = recipeDatasource.getLikeStates()
                .mapNotNull { like -> like.takeIf { it.isLiked }?.info?.serverId }
                .toSet()
            // Recipes without a server id get no like entry; a missing count becomes 0.
            return recipes to recipes.mapNotNull { recipe ->
                recipe.serverId?.let { serverId ->
                    UnpersistedRecipeLikeDto(
                        serverId,
                        recipe.language,
                        likedServerIds.contains(serverId),
                        likeCounts[serverId] ?: 0
                    )
                }
            }
        }

        override suspend fun syncRecipeEatables(
            showAllEatables: Boolean,
            sortBy: LanguageCode.LanguageCodeValue,
            mealId: Set<RecipesSource>
        ): Pair<List<RecipeGroupDto.Group>, List<UnpersistedRecipeLikeDto>> {
            val lastLoadAt = recipeDatasource.getLastLoadTimestamp(sortBy)
            // The last load timestamp lets the server answer not-modified; it is narrowed to Int
            // here.
            val response = recipeDatasourceAPI.fetchRecipeGroups(sortBy, lastLoadAt.toInt(), showAllEatables, mealId)
            val likedByServerId = recipeDatasource.getLikeStates()
                .filter { it.isLiked }
                .mapNotNull { like -> like.info.serverId?.let { it to like } }
                .toMap()
            // Nothing changed on the server: answer from the stored groups
            if (response.notModified) {
                // The like states fetched above are not used on this path; the stored groups build
                // their own.
                return syncRecipeFoods(sortBy, mealId)
            }
            val likeCounts = response.likeCounts.toMap()
            val groups = response.groups
            val recipes = groups.flatMap { it.recipes }
            // Recipes are saved before their like counts so they have local ids to store the
            // counts under.
            saveAll(recipes)
            recipeDatasource.saveGroups(groups, response.timestamp, sortBy)
            recipeDatasource.saveLikeCounts(
                response.likeCounts.mapNotNull { (serverId, likeCount) ->
                    recipes.firstOrNull { it.serverId == serverId }?.localId?.let { localId ->
                        RecipeLikeCountDto(localId, serverId, sortBy, likeCount)
                    }
                }
            )
            return groups to likeCounts.map { (serverId, likeCount) ->
                UnpersistedRecipeLikeDto(serverId, sortBy, likedByServerId.keys.contains(serverId), likeCount)
            }
        }

        override suspend fun fetchRecipeById(recipeId: Long): RecipeDto? {
            return recipeDatasourceAPI.fetchRecipeDetails(recipeId, appSettingsSharedSource.region())
        }

        override suspend fun saveRecipeEatable(recipeEatableDto: RecipeLikeDto) {
            recipeDatasource.saveLike(recipeEatableDto)
            // The like is always stored locally; it is sent to the server only when the recipe has
            // a server id.
            recipeEatableDto.info.serverId?.let {
                recipeDatasourceAPI.saveLikeState(it, recipeEatableDto.isLiked)
            }
        }

        override suspend fun updateRecipeGroup(
            mealPlanIngredients: RegionState,
            showRemovedItems: Boolean
        ) {
            recipeGroupsStateDatasource.save(mealPlanIngredients, showRemovedItems)
        }

        override suspend fun loadRecipeLike(recipeId: Long): RecipeLikeDto? {
            return recipeDatasource.findLike(recipeId)
        }
    }
}
