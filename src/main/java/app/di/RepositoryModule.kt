/*
 * Combines lower-level data sources into two higher-level repositories. ConsumptionRepository2 is
 * built from consumed, eatable and food sources plus the database; DietSyncRepository takes ten
 * dependencies spanning local and remote recipe sources, quick foods, settings and region. Both
 * receive KetoDB directly alongside sources derived from it.
 */
package app.di

import app.activity2.ConsumptionRepository
import app.activity2.FoodRepository
import app.activity2.QuickFoodProvider
import app.activity2.RecipeRepository
import app.activity2.SyncRepository
import app.data.repository.ConsumptionRepository2
import app.data.repository.DietSyncRepository
import app.repository.RecipeRepository as RecipeApiRepository
import app.settings.RegionRepository
import app.settings.SettingsSharedSource
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB

class RepositoryModule {
    /**
     * Argument order matches the parameter order: consumed, eatable, food, then the database.
     */
    fun provideConsumedRepository(
        consumedDatasource: ConsumptionRepository,
        eatableDatasource: SyncRepository,
        foodDatasource: FoodRepository,
        database: KetoDB
    ): ConsumptionRepository2 =
        ConsumptionRepository2.ConsumptionRepositoryImpl(consumedDatasource, eatableDatasource, foodDatasource, database)

    /**
     * The constructor is positional and its order differs from the parameters: regionSharedSource
     * comes before appSettingsSharedSource, and the recipe groups source moves ahead of the
     * database, which is passed last.
     */
    fun provideRecipeRepository(
        consumedDatasource: ConsumptionRepository,
        recipeDatasource: RecipeRepository,
        recipeDatasourceAPI: RecipeApiRepository,
        localizedAssetsDatasource: QuickFoodProvider,
        foodDatasource: FoodRepository,
        eatableDatasource: SyncRepository,
        database: KetoDB,
        appSettingsSharedSource: SettingsSharedSource,
        regionSharedSource: RegionRepository,
        recipeGroupsStateDatasource: RecipeGroupRepository
    ): DietSyncRepository =
        DietSyncRepository.DietSyncRepositoryImpl(
            consumedDatasource,
            recipeDatasource,
            recipeDatasourceAPI,
            localizedAssetsDatasource,
            foodDatasource,
            eatableDatasource,
            regionSharedSource,
            appSettingsSharedSource,
            recipeGroupsStateDatasource,
            database
        )
}
