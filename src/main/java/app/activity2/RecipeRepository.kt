/*
 * Keeps recipes, recipe groups, like counts, like flags, blacklist entries and a per-language
 * cache version in local storage by handing each kind of data to its own DAO and the version to a
 * preferences store. Most reads cast the DAO result to List<*> and keep only elements of the
 * expected type, so other elements are dropped without an error. When saving groups, replaceGroups
 * runs first, its returned ids are written back into the caller's group objects, cross references
 * are built from them, and the cache version is stored last. getCacheVersion reads that same key,
 * and callers pass the version to getRecipeGroups.
 */
package app.activity2

import app.database.dao.BlacklistDao
import app.database.dao.ConsumedHistoryQuery
import app.database.dao.FatRepository
import app.database.dao.GenderQuery
import app.database.dao.PublishStateDao
import app.database.dao.SleepSessionDao
import app.database.dao.StringKeyedDao
import app.database.dao.WellnessBulkDao
import app.entity.BlacklistEntry
import app.entity.EatableUserDataEntity
import app.entity.PublishStateEntity
import app.entity.RecipeGroupCrossRef
import app.entity.RecipeGroupEntity
import app.model.LanguageCode
import app.model.LanguageCode.LanguageCodeValue
import app.model.RecipeDto
import app.model.RecipeLikeCountDto
import app.model.RecipeLikeDto
import app.model.RecipesSource.Remote as RemoteRecipes
import app.relation.ConsumedStatsRelation
import app.relation.RecipeGroupRelation
import app.settings.PrefsStore

interface RecipeRepository {
    suspend fun getRecipeGroups(
        recipeIds: Set<Long>,
        languageCode: LanguageCodeValue,
        cacheVersion: Long,
    ): List<RemoteRecipes>

    suspend fun fetchLikedRecipes(recipeIds: List<Long>): List<RecipeLikeDto>

    suspend fun getRecipesByStatus(status: Int): List<app.model.RecipeDto>

    suspend fun getCacheVersion(languageCode: LanguageCodeValue): Long

    suspend fun saveRecipeGroups(
        groups: List<RemoteRecipes>,
        cacheVersion: Long,
        languageCode: LanguageCodeValue,
    )

    suspend fun saveLikes(recipeLikes: List<RecipeLikeCountDto>)

    suspend fun getBlacklistedIds(): List<Long>

    suspend fun saveLikeState(recipeLike: RecipeLikeDto)

    suspend fun getAllLikes(): List<RecipeLikeDto>

    suspend fun saveRecipe(recipe: app.model.RecipeDto)

    suspend fun getCustomRecipeNames(name: String): List<String>

    suspend fun searchRecipes(query: String): List<app.model.RecipeDto>

    suspend fun getLikeStatus(recipeId: Long): RecipeLikeDto?

    suspend fun addToBlacklist(recipeId: Long)

    class RecipeRepositoryImpl(
        private val recipesDao: StringKeyedDao,
        private val ingredientDao: ConsumedHistoryQuery,
        private val servingDao: FatRepository,
        private val eatableLikesDao: WellnessBulkDao,
        private val publishStateDao: PublishStateDao,
        private val cookingStepsDao: GenderQuery,
        private val recipeGroupsDao: SleepSessionDao,
        private val prefsHelper: PrefsStore,
        private val blacklistDao: BlacklistDao,
    ) : RecipeRepository {
        // Save and read must build the same key for a language: a code of "en" gives
        // "en_recipe_cache_version_sp_key", so each language keeps its own version.
        companion object CacheKeys {
            fun buildCacheKey(country: LanguageCodeValue): String {
                return "${country.code}_recipe_cache_version_sp_key"
            }
        }

        override suspend fun getCustomRecipeNames(name: String): List<String> {
            // The unchecked cast assumes findByKeyB returns a List, and any element that is not a
            // String is left out of the result.
            return (recipesDao.findByKeyB(name) as List<*>).filterIsInstance<String>()
        }

        override suspend fun getBlacklistedIds(): List<Long> {
            // Only Long ids are kept, so an entry of another type never reaches callers.
            return blacklistDao.getAllRemoteIds().filterIsInstance<Long>()
        }

        override suspend fun saveLikes(recipeLikes: List<RecipeLikeCountDto>) {
            // A missing recipeIndexId is stored as index 0, and the like count is passed through
            // unchanged.
            val entities = recipeLikes.map {
                EatableUserDataEntity.LikesCount(
                    indexId = it.recipeIndexId ?: 0,
                    it.likeCount,
                )
            }
            eatableLikesDao.updateLikeCounts(entities)
        }

        override suspend fun fetchLikedRecipes(recipeIds: List<Long>): List<RecipeLikeDto> {
            // A relation with no recipe is skipped. A recipe with no user data reports 0 likes and
            // not liked, and a null local id becomes 0.
            val relations = (eatableLikesDao.getRecordsByIds(recipeIds) as List<*>).filterIsInstance<ConsumedStatsRelation>()
            return relations.mapNotNull { relation ->
                val consumableRelation = relation.recipe ?: return@mapNotNull null
                val likesRelation = consumableRelation.userData
                val languageCode = consumableRelation.consumableIndexEntity.regionCode.languageCode
                RecipeLikeDto(
                    likeCount = RecipeLikeCountDto(
                        likeCount = likesRelation?.likeCount ?: 0,
                        recipeIndexId = consumableRelation.recipeEntity.localId ?: 0,
                        recipeRemoteId = consumableRelation.recipeEntity.remoteId,
                        regionCodeDto = languageCode,
                    ),
                    isLiked = likesRelation?.isLiked ?: false,
                )
            }
        }

        override suspend fun getRecipesByStatus(status: Int): List<app.model.RecipeDto> {
            // Every relation returned by loadAllKeys is converted with toModel, and only results
            // that are RecipeDto are returned.
            return (recipesDao.loadAllKeys() as List<*>).filterIsInstance<ConsumedStatsRelation>().map { it.toModel() }.filterIsInstance<app.model.RecipeDto>()
        }

        override suspend fun getRecipeGroups(
            recipeIds: Set<Long>,
            languageCode: LanguageCodeValue,
            cacheVersion: Long,
        ): List<RemoteRecipes> {
            // Groups are looked up by the language's API form and the exact cache version, so
            // groups saved under another version are not returned.
            val groups = (recipeGroupsDao.getGroupsByVersion(languageCode.toApiLanguage(), cacheVersion) as List<*>).filterIsInstance<RecipeGroupRelation>()
            // The requested recipe ids are handed to each group's toFilteredGroup, and the number
            // of groups stays the same.
            return groups.map { group -> group.toFilteredGroup(recipeIds) }
        }

        override suspend fun saveRecipeGroups(
            groups: List<RemoteRecipes>,
            cacheVersion: Long,
            languageCode: LanguageCodeValue,
        ) {
            val code = languageCode.toApiLanguage()
            // Each entity starts with groupLocalId 0. The ids used afterwards come from the value
            // that replaceGroups returns.
            val entities = groups.map { recipeGroup ->
                RecipeGroupEntity(
                    groupLocalId = 0L,
                    groupId = recipeGroup.id,
                    groupVersion = cacheVersion,
                    groupCountry = code,
                    groupName = recipeGroup.name,
                    order = recipeGroup.order,
                )
            }
            // A full load replaces the language's earlier groups, so the stored list holds each group once.
            val insertedIds = (recipeGroupsDao.replaceGroups(code, entities) as List<*>).filterIsInstance<Long>()
            // Ids are matched to groups by position, and these objects belong to the caller. With
            // three groups and two returned ids, the third group gets localId 0.
            groups.forEachIndexed { index, recipeGroup ->
                recipeGroup.localId = insertedIds.getOrNull(index) ?: 0
            }
            // This step must run after the ids are written back, because each cross reference
            // reads recipeGroup.localId. A group with no recipes adds no rows.
            val crossRefs = groups.flatMap { recipeGroup ->
                recipeGroup.recipes.map { recipe ->
                    RecipeGroupCrossRef(
                        regionCode = code,
                        groupLocalId = recipeGroup.localId ?: 0,
                        recipeLocalId = recipe.toModel().localId,
                    )
                }
            }
            // Cross references are stored with the same language code as their groups.
            recipeGroupsDao.insertDreams(crossRefs)
            // The version is written only after both inserts, so an exception in an earlier step
            // leaves the stored version unchanged.
            prefsHelper.putLong2(buildCacheKey(languageCode), cacheVersion)
        }

        override suspend fun saveRecipe(recipe: app.model.RecipeDto) {
            // 1. Recipe
            recipesDao.insert2(recipe.toModel())

            // 2. User interaction
            eatableLikesDao.insertRecord(
                EatableUserDataEntity(
                    indexId = recipe.localId ?: 0,
                    isLiked = false,
                    likeCount = 0,
                    authorInfo = recipe.authorInfo?.toEntity(),
                ),
            )

            // 3. Ingredients + Cooking Steps
            ingredientDao.deleteAll(recipe.getIngredients2().map { it.toModel() })
            cookingStepsDao.deleteAll(recipe.cookingSteps.map { it.toEntity() })

            // 4. Publish state
            publishStateDao.insert2(
                PublishStateEntity(
                    versionId = recipe.sortOrder ?: 0,
                    isPublished = recipe.isPublished,
                ),
            )

            // 5. Servings
            recipe.servings.forEach { it.consumableVersionId = recipe.sortOrder }
            // Servings are stamped with the recipe's sortOrder before conversion, so each stored
            // serving carries that version id.
            val servingIds = (servingDao.deleteAll(recipe.servings.map { it.toStrictServing() }) as List<*>).filterIsInstance<Long>()
            // Returned ids are matched to servings by position. If more ids come back than there
            // are servings, the index lookup throws.
            servingIds.forEachIndexed { index, servingId -> recipe.servings[index].id = servingId }
        }

        override suspend fun searchRecipes(query: String): List<app.model.RecipeDto> {
            // Only relations are kept from the findByKeyA result, and only models that convert to
            // RecipeDto are returned.
            return (recipesDao.findByKeyA(query) as List<*>).filterIsInstance<ConsumedStatsRelation>().map { it.toModel() }.filterIsInstance<app.model.RecipeDto>()
        }

        override suspend fun saveLikeState(recipeLike: RecipeLikeDto) {
            // A null recipeIndexId updates index 0. The like flag and the count are written
            // together from the same DTO.
            eatableLikesDao.updateRecord(
                EatableUserDataEntity.Like(
                    indexId = recipeLike.likeCount.recipeIndexId ?: 0,
                    isLiked = recipeLike.isLiked,
                    likeCount = recipeLike.likeCount.likeCount,
                ),
            )
        }

        override suspend fun getCacheVersion(languageCode: LanguageCodeValue): Long {
            // A language that has never been saved returns 0.
            return prefsHelper.getLong2(buildCacheKey(languageCode), 0L)
        }

        override suspend fun addToBlacklist(recipeId: Long) {
            blacklistDao.insert2(BlacklistEntry(recipeId))
        }

        override suspend fun getLikeStatus(recipeId: Long): RecipeLikeDto? {
            // Returns null when no record exists for the id. The entity has no remote id or
            // language, so those fields are filled with null and UndefinedLanguageCode.
            return (eatableLikesDao.getByIndexId(recipeId) as EatableUserDataEntity?)?.let { likesEntity ->
                RecipeLikeDto(
                    likeCount = RecipeLikeCountDto(
                        likeCount = likesEntity.likeCount,
                        recipeIndexId = likesEntity.indexId,
                        recipeRemoteId = null,
                        regionCodeDto = LanguageCode.UndefinedLanguageCode,
                    ),
                    isLiked = likesEntity.isLiked,
                )
            }
        }

        override suspend fun getAllLikes(): List<RecipeLikeDto> {
            // Uses the same mapping as fetchLikedRecipes but over every stored record, so
            // relations without a recipe are skipped here too.
            val relations = (eatableLikesDao.getAllRecords() as List<*>).filterIsInstance<ConsumedStatsRelation>()
            return relations.mapNotNull { relation ->
                val consumableRelation = relation.recipe ?: return@mapNotNull null
                val likesRelation = consumableRelation.userData
                val languageCode = consumableRelation.consumableIndexEntity.regionCode.languageCode
                RecipeLikeDto(
                    likeCount = RecipeLikeCountDto(
                        likeCount = likesRelation?.likeCount ?: 0,
                        recipeIndexId = consumableRelation.recipeEntity.localId ?: 0,
                        recipeRemoteId = consumableRelation.recipeEntity.remoteId,
                        regionCodeDto = languageCode,
                    ),
                    isLiked = likesRelation?.isLiked ?: false,
                )
            }
        }
    }
}
