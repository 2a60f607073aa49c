/*
 * Binds the meal-log, consumed-item, food, food-log, state and permission repositories. All are
 * unscoped, so each injection builds a new wrapper around the shared KetoDB and, for
 * StateRepository, the singleton MainRepository. Aliases separate app.activity2 and app.repository
 * types from same-named types in other packages. The fully qualified return types are the
 * app.data.repository interfaces.
 */
package app.di

import android.content.Context
import app.activity2.ConsumableDatasource
import app.activity2.ConsumptionRepository as ConsumedDatasource
import app.activity2.DatasourceProvider
import app.activity2.FoodRepository as FoodDatasource
import app.activity2.MainRepository
import app.activity2.QuickFoodProvider
import app.activity2.RecipeRepository
import app.cache2.CalculatorCache
import app.data.repository.PermissionChecker
import app.polls.PollStore
import app.repository.RecipeRepository as RecipeApiDatasource
import app.settings.RegionRepository
import app.settings.SettingsSharedSource
import dagger.Module
import dagger.Provides
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.LegacyModule
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.MealLogRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.RepositoryTag

@Module
class FoodRepositoryModule {

    /**
     * The default implementation takes the food source before the consumable source, unlike this
     * parameter list. The call is positional.
     */
    @Provides
    fun provideRecipeRepository(
        recipeDatasource: RecipeRepository,
        consumableDatasource: ConsumableDatasource,
        foodDatasource: FoodDatasource,
        ketoDatabase: KetoDB
    ): MealLogRepository {

        return MealLogRepository.DefaultMealLogRepository(
            recipeDatasource, foodDatasource, consumableDatasource, ketoDatabase
        )
    }

    /**
     * ConsumedDatasource is the alias for app.activity2.ConsumptionRepository.
     */
    @Provides
    fun provideConsumedRepository(
        consumedDatasource: ConsumedDatasource,
        ketoDatabase: KetoDB
    ): ConsumedItemRepository {
        return ConsumedItemRepository.DefaultConsumedItemRepository(
            consumedDatasource, ketoDatabase
        )
    }

    /**
     * FoodRepositoryImpl is built from the food source, the DatasourceProvider, the
     * QuickFoodProvider and the database, in that order.
     */
    @Provides
    fun provideFoodRepository(
        recipeDatasource: RecipeRepository,
        recipeDatasourceAPI: RecipeApiDatasource,
        regionSharedSource: RegionRepository,
        consumableDatasourceHelper: DatasourceProvider,
        appSettingsSharedSource: SettingsSharedSource,
        localizedAssetsDatasource: QuickFoodProvider,
        foodDatasource: FoodDatasource,
        ketoDatabase: KetoDB
    ): app.data.repository.FoodRepository {
        return app.data.repository.FoodRepository.FoodRepositoryImpl(
            foodDatasource,
            consumableDatasourceHelper, localizedAssetsDatasource, ketoDatabase
        )
    }

    /**
     * RepositoryTag is satisfied by a LegacyModule over the consumed-item source.
     */
    @Provides
    fun provideFoodLogRepository(
        consumedDatasource: ConsumedDatasource
    ): RepositoryTag = LegacyModule(consumedDatasource)

    /**
     * StateRepositoryImpl takes the CalculatorCache first and MainRepository second, again
     * differing from this parameter order.
     */
    @Provides
    fun provideDietDataRepository(
        settingsSharedSource: SettingsSharedSource,
        dietStatsDS: MainRepository,
        cachedStateDatasource: CalculatorCache,
        ketoDatabase: KetoDB,
        pollsSharedSource: PollStore,
        regionSharedSource: RegionRepository
    ): app.data.repository.StateRepository {

        return app.data.repository.StateRepository.StateRepositoryImpl(
            cachedStateDatasource,
            dietStatsDS,
            settingsSharedSource,
            ketoDatabase,
            pollsSharedSource,
            regionSharedSource
        )
    }

    @Provides
    fun provideStorageRepository(
        context: Context,
    ): PermissionChecker {
        return PermissionChecker.PermissionCheckerImpl(
            context
        )
    }
}
