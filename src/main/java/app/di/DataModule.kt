/*
 * Builds the local and remote data sources that the repositories use, mostly by pulling DAOs out
 * of the KetoDB instance. A few draw instead on PrefsStore with Moshi, the Context or its
 * ContentResolver, or one of the two Retrofit APIs. Every function constructs a new implementation
 * on each call; the object itself holds no state. Some sources are composed from others, so
 * provideCombinedDatasource needs the consumable, recipe and food sources built first. Two
 * different RecipeRepository types are in play, and the API-backed one is imported under the alias
 * RecipeApiRepository to tell them apart.
 */
package app.di

import android.content.Context
import app.activity2.ConsumableDatasource
import app.activity2.ConsumptionRepository
import app.activity2.DatasourceProvider
import app.activity2.DiaryDatasource
import app.activity2.FastingRepository
import app.activity2.FoodRepository
import app.activity2.ImageSource
import app.activity2.JsonSearchSuggestionSource
import app.activity2.PageRepository
import app.activity2.PhotoFileProvider
import app.activity2.QuickFoodProvider
import app.activity2.RecipeRepository
import app.activity2.SyncRepository
import app.activity2.SyncSource
import app.activity2.WellnessRepository
import app.cache2.CalculatorCache
import app.polls.PollStore
import app.remote.KetoApi
import app.remote.EatenFoodApi
import app.repository.RecipeRepository as RecipeApiRepository
import app.repository.TipRepository
import app.repository.TipRepository2
import app.repository.TrackerRepository
import app.settings.PrefsStore
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB

object DataModule {
    /**
     * Stores calculator data in the shared preferences wrapper, with Moshi for JSON conversion.
     */
    fun provideUserDataStore(prefsHelper: PrefsStore, moshi: Moshi): CalculatorCache =
        CalculatorCache.CalculatorCacheImpl(
            prefsHelper, moshi
        )

    /**
     * Aggregates the five DAOs for eatable foods, eatable recipes, consumables, their groups and
     * favourites.
     */
    fun provideConsumableDatasource(ketoDatabase: KetoDB): ConsumableDatasource =
        ConsumableDatasource.DefaultConsumableDatasource(
            ketoDatabase.eatableFoodDao(),
            ketoDatabase.eatableRecipeDao(),
            ketoDatabase.consumableDao(),
            ketoDatabase.consumableGroupDao(),
            ketoDatabase.consumableFavoriteDao()
        )

    /**
     * Composes three already-built sources rather than DAOs, so those must be created before this
     * one.
     */
    fun provideCombinedDatasource(
        consumableDatasource: ConsumableDatasource,
        recipeDatasource: RecipeRepository,
        foodDatasource: FoodRepository
    ): DatasourceProvider =
        DatasourceProvider.DatasourceProviderImpl(
            consumableDatasource,
            recipeDatasource,
            foodDatasource
        )

    /**
     * Combines the consumed-entry DAO with its food and recipe counterparts.
     */
    fun provideConsumedDatasource(ketoDatabase: KetoDB): ConsumptionRepository =
        ConsumptionRepository.ConsumptionRepositoryImpl(
            ketoDatabase.consumedDao(),
            ketoDatabase.consumedFoodDao(),
            ketoDatabase.consumedRecipeDao()
        )

    /**
     * Receives the whole KetoDB as well as two of its DAOs, so the implementation can use the
     * database directly, not only the DAOs.
     */
    fun provideEatableDatasource(ketoDatabase: KetoDB): SyncRepository =
        SyncRepository.SyncRepositoryImpl(ketoDatabase.eatableFoodDao(), ketoDatabase.eatableRecipeDao(), ketoDatabase)

    fun provideHistoryDatasource(ketoDatabase: KetoDB): FastingRepository =
        FastingRepository.FastingRepositoryImpl(ketoDatabase.historyDao())

    fun provideContextDatasource(context: Context): PhotoFileProvider =
        PhotoFileProvider.PhotoFileProviderImpl(context)

    /**
     * Shares the ingredient DAO type with the recipe source below; each call fetches it from the
     * same database.
     */
    fun provideFoodDatasource(ketoDatabase: KetoDB): FoodRepository =
        FoodRepository.FoodRepositoryImpl(ketoDatabase.foodDao(), ketoDatabase.ingredientDao())

    /**
     * Reads images through the context's ContentResolver.
     */
    fun provideContentResolverDatasource(context: Context): ImageSource =
        ImageSource.MediaStoreImageSource(context.contentResolver)

    /**
     * Returns a JsonSearchSuggestionSource typed as SyncSource, using the Context and Moshi.
     */
    fun provideJsonDatasource(context: Context, moshi: Moshi): SyncSource =
        JsonSearchSuggestionSource(context, moshi)

    fun provideLocalizedAssetsDatasource(context: Context): QuickFoodProvider =
        QuickFoodProvider.ResourceQuickFoodProvider(context)

    /**
     * Uses the KetoApi client from ApiModule, the apiplatform5 path.
     */
    fun provideRecipeRemoteSource(api: KetoApi): TipRepository =
        TipRepository.TipRepositoryImpl(api)

    fun provideTrackerDatasource(ketoDatabase: KetoDB): PageRepository =
        PageRepository.PageRepositoryImpl(ketoDatabase.trackerDao())

    fun provideUserPreferences(
        prefsHelper: PrefsStore,
        moshi: Moshi
    ): PollStore =
        PollStore.PollStorePrefs(
            prefsHelper, moshi
        )

    /**
     * The local recipe source: seven recipe-related DAOs plus the prefs store, with the favourites
     * DAO passed last after prefsHelper.
     */
    fun provideRecipeDatasource(
        ketoDatabase: KetoDB,
        prefsHelper: PrefsStore
    ): RecipeRepository =
        RecipeRepository.RecipeRepositoryImpl(
            ketoDatabase.recipeDao(),
            ketoDatabase.recipeGroupDao(),
            ketoDatabase.ingredientDao(),
            ketoDatabase.recipeStepDao(),
            ketoDatabase.recipeTagDao(),
            ketoDatabase.recipeCategoryDao(),
            ketoDatabase.recipeImageDao(),
            prefsHelper,
            ketoDatabase.recipeFavoriteDao()
        )

    /**
     * The remote recipe source under the RecipeApiRepository alias, taking the API and the
     * context's ContentResolver.
     */
    fun provideRecipeApiDatasource(
        api: KetoApi,
        context: Context
    ): RecipeApiRepository =
        RecipeApiRepository.RecipeRepositoryImpl(
            api,
            context.contentResolver
        )

    /**
     * Keeps recipe group state in preferences as Moshi JSON, not in the database.
     */
    fun provideRecipeGroupsStateDatasource(
        prefsHelper: PrefsStore,
        moshi: Moshi
    ): RecipeGroupRepository =
        RecipeGroupRepository.RecipeGroupRepositoryImpl(
            prefsHelper,
            moshi
        )

    fun provideApiTrackerSource(api: KetoApi): TipRepository2 =
        TipRepository2.TipRepository2Impl(api)

    fun provideDiaryDatasource(ketoDatabase: KetoDB): DiaryDatasource =
        DiaryDatasource.DiaryDatasourceImpl(ketoDatabase.diaryDao())

    /**
     * The only source here that takes EatenFoodApi, the apiplatform6 client, instead of KetoApi.
     */
    fun provideInHouseTrackerSource(inHouseTrackerApi: EatenFoodApi): TrackerRepository =
        TrackerRepository.TrackerRepositoryImpl(inHouseTrackerApi)

    fun provideShoppingDatasource(ketoDatabase:KetoDB):WellnessRepository =
        WellnessRepository.WellnessRepositoryImpl(ketoDatabase.shoppingDao())

}
