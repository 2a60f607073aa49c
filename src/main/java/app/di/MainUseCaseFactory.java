package app.di;

import app.activity2.ConsumptionRepository;
import app.activity2.FoodRepository;
import app.activity2.MelvaNoProvider;
import app.activity2.RecipeRepository;
import app.activity2.SyncRepository;
import app.data.repository.DietSyncRepository;
import app.repository.RemoteRecipeRepository;
import app.settings.RegionRepository;
import app.settings.SettingsSharedSource;
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * Supplies a DietSyncRepository from ten dependencies through the RepositoryModule.
 */
public final class MainUseCaseFactory implements d4.c<DietSyncRepository> {
  private final RepositoryModule domainModule;

  private final h5.a_2<ConsumptionRepository> dataSourceProvider;

  private final h5.a_2<RecipeRepository> mealProvider;

  private final h5.a_2<RemoteRecipeRepository> configProvider;

  private final h5.a_2<MelvaNoProvider> settingsProvider;

  private final h5.a_2<FoodRepository> preferencesProvider;

  private final h5.a_2<SyncRepository> favoritesProvider;

  private final h5.a_2<KetoDB> dbProvider;

  private final h5.a_2<SettingsSharedSource> profileProvider;

  private final h5.a_2<RegionRepository> storeProvider;

  private final h5.a_2<RecipeGroupRepository> localSourceProvider;

  /**
   * The constructor takes favoritesProvider before preferencesProvider, while the fields are
   * declared the other way round. Callers and create() must follow this parameter order.
   */
  public MainUseCaseFactory(RepositoryModule domainModule,
      h5.a_2<ConsumptionRepository> dataSourceProvider,
      h5.a_2<RecipeRepository> mealProvider,
      h5.a_2<RemoteRecipeRepository> configProvider,
      h5.a_2<MelvaNoProvider> settingsProvider,
      h5.a_2<SyncRepository> favoritesProvider,
      h5.a_2<FoodRepository> preferencesProvider, h5.a_2<KetoDB> dbProvider,
      h5.a_2<SettingsSharedSource> profileProvider,
      h5.a_2<RegionRepository> storeProvider,
      h5.a_2<RecipeGroupRepository> localSourceProvider) {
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
    // Providers are read in the order provideDietSyncRepository declares them, with favorites
    // before preferences. Each is resolved on every call.
    return provideDietSyncRepository(domainModule, dataSourceProvider.get(), mealProvider.get(), configProvider.get(), settingsProvider.get(), favoritesProvider.get(), preferencesProvider.get(), dbProvider.get(), profileProvider.get(), storeProvider.get(), localSourceProvider.get());
  }

  /**
   * Passes its arguments straight through to the constructor in the same order.
   */
  public static MainUseCaseFactory create(RepositoryModule domainModule,
      h5.a_2<ConsumptionRepository> dataSourceProvider,
      h5.a_2<RecipeRepository> mealProvider,
      h5.a_2<RemoteRecipeRepository> configProvider,
      h5.a_2<MelvaNoProvider> settingsProvider,
      h5.a_2<SyncRepository> favoritesProvider,
      h5.a_2<FoodRepository> preferencesProvider, h5.a_2<KetoDB> dbProvider,
      h5.a_2<SettingsSharedSource> profileProvider,
      h5.a_2<RegionRepository> storeProvider,
      h5.a_2<RecipeGroupRepository> localSourceProvider) {
    return new MainUseCaseFactory(domainModule, dataSourceProvider, mealProvider, configProvider, settingsProvider, favoritesProvider, preferencesProvider, dbProvider, profileProvider, storeProvider, localSourceProvider);
  }

  /**
   * The parameter names (config, settings, profile, and so on) do not describe their types. Rely
   * on the types when adding or reordering arguments.
   */
  public static DietSyncRepository provideDietSyncRepository(RepositoryModule domainModule,
      ConsumptionRepository dataSource, RecipeRepository meal,
      RemoteRecipeRepository config, MelvaNoProvider settings,
      SyncRepository favorites, FoodRepository preferences, KetoDB db,
      SettingsSharedSource profile, RegionRepository store,
      RecipeGroupRepository localSource) {
    // Forwards to provideRecipeRepository in declared order. Swapping same-role arguments here is
    // caught only by their distinct types.
    return d4.e_2.e(domainModule.provideRecipeRepository(dataSource, meal, config, settings, favorites, preferences, db, profile, store, localSource));
  }
}
