/*
 * Supplies a DietSyncRepository to Dagger by gathering ten dependencies and passing them to
 * RepositoryModule.provideRecipeRepository. Six of them are repository and provider types; the
 * others are the KetoDB, the settings and region sources, and a RecipeGroupRepository. Each get()
 * resolves all ten providers in argument order and calls the module once, caching nothing. Two
 * different RecipeRepository types are injected: the one imported from app.activity2 and the fully
 * qualified app.repository one. The fully qualified name must therefore stay wherever it appears.
 */
package app.di;

import app.activity2.ConsumptionRepository;
import app.activity2.FoodRepository;
import app.activity2.QuickFoodProvider;
import app.activity2.RecipeRepository;
import app.activity2.SyncRepository;
import app.data.repository.DietSyncRepository;
import app.settings.RegionRepository;
import app.settings.SettingsSharedSource;
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class MainUseCaseFactory implements dagger.internal.Factory<DietSyncRepository> {
  private final RepositoryModule domainModule;

  private final javax.inject.Provider<ConsumptionRepository> dataSourceProvider;

  private final javax.inject.Provider<RecipeRepository> mealProvider;

  /**
   * This provider yields app.repository.RecipeRepository, a different type from the imported
   * RecipeRepository held by mealProvider.
   */
  private final javax.inject.Provider<app.repository.RecipeRepository> configProvider;

  private final javax.inject.Provider<QuickFoodProvider> settingsProvider;

  private final javax.inject.Provider<FoodRepository> preferencesProvider;

  /**
   * This field is declared after preferencesProvider, but the constructor, create and get() all
   * take favoritesProvider before preferencesProvider.
   */
  private final javax.inject.Provider<SyncRepository> favoritesProvider;

  private final javax.inject.Provider<KetoDB> dbProvider;

  private final javax.inject.Provider<SettingsSharedSource> profileProvider;

  private final javax.inject.Provider<RegionRepository> storeProvider;

  private final javax.inject.Provider<RecipeGroupRepository> localSourceProvider;

  public MainUseCaseFactory(RepositoryModule domainModule,
      javax.inject.Provider<ConsumptionRepository> dataSourceProvider,
      javax.inject.Provider<RecipeRepository> mealProvider,
      javax.inject.Provider<app.repository.RecipeRepository> configProvider,
      javax.inject.Provider<QuickFoodProvider> settingsProvider,
      javax.inject.Provider<SyncRepository> favoritesProvider,
      javax.inject.Provider<FoodRepository> preferencesProvider, javax.inject.Provider<KetoDB> dbProvider,
      javax.inject.Provider<SettingsSharedSource> profileProvider,
      javax.inject.Provider<RegionRepository> storeProvider,
      javax.inject.Provider<RecipeGroupRepository> localSourceProvider) {
    this.domainModule = domainModule;
    this.dataSourceProvider = dataSourceProvider;
    this.mealProvider = mealProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.favoritesProvider = favoritesProvider;
    this.dbProvider = dbProvider;
    this.profileProvider = profileProvider;
    this.storeProvider = storeProvider;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public DietSyncRepository get() {
    // The arguments follow provideDietSyncRepository's parameter order, so providers resolve left
    // to right: data source, meal, config, settings, favorites, preferences, db, profile, store,
    // local source.
    return provideDietSyncRepository(domainModule, dataSourceProvider.get(), mealProvider.get(), configProvider.get(), settingsProvider.get(), favoritesProvider.get(), preferencesProvider.get(), dbProvider.get(), profileProvider.get(), storeProvider.get(), localSourceProvider.get());
  }

  public static MainUseCaseFactory create(RepositoryModule domainModule,
      javax.inject.Provider<ConsumptionRepository> dataSourceProvider,
      javax.inject.Provider<RecipeRepository> mealProvider,
      javax.inject.Provider<app.repository.RecipeRepository> configProvider,
      javax.inject.Provider<QuickFoodProvider> settingsProvider,
      javax.inject.Provider<SyncRepository> favoritesProvider,
      javax.inject.Provider<FoodRepository> preferencesProvider, javax.inject.Provider<KetoDB> dbProvider,
      javax.inject.Provider<SettingsSharedSource> profileProvider,
      javax.inject.Provider<RegionRepository> storeProvider,
      javax.inject.Provider<RecipeGroupRepository> localSourceProvider) {
    return new MainUseCaseFactory(domainModule, dataSourceProvider, mealProvider, configProvider, settingsProvider, favoritesProvider, preferencesProvider, dbProvider, profileProvider, storeProvider, localSourceProvider);
  }

  public static DietSyncRepository provideDietSyncRepository(RepositoryModule domainModule,
      ConsumptionRepository dataSource, RecipeRepository meal,
      app.repository.RecipeRepository config, QuickFoodProvider settings,
      SyncRepository favorites, FoodRepository preferences, KetoDB db,
      SettingsSharedSource profile, RegionRepository store,
      RecipeGroupRepository localSource) {
    // The call passes preferences before favorites, unlike this method's parameter list, which has
    // favorites first. A null result throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(domainModule.provideRecipeRepository(dataSource, meal, config, settings, preferences, favorites, db, profile, store, localSource));
  }
}
