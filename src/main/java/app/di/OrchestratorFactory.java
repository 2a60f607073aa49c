/*
 * Supplies a SearchRepository to Dagger. It resolves a FaqRepository, a RegionRepository, an
 * app.repository.FoodRepository and a LocalConsumableSource, then passes them in that order to
 * ServiceModule.provideSearchRepository. settingsProvider yields the FaqRepository,
 * profileProvider yields the FoodRepository and preferencesProvider yields the
 * LocalConsumableSource.
 */
package app.di;

import app.activity2.LocalConsumableSource;
import app.data.repository.SearchRepository;
import app.faq.FaqRepository;
import app.repository.FoodRepository;
import app.settings.RegionRepository;

public final class OrchestratorFactory implements dagger.internal.Factory<SearchRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<FaqRepository> settingsProvider;

  /**
   * RegionRepository is also the output of StoreFactory, which builds it from a Context and a
   * Moshi.
   */
  private final javax.inject.Provider<RegionRepository> storeProvider;

  /**
   * The FoodRepository here is app.repository.FoodRepository, the type ProfileSourceFactory builds
   * from KetoApi, not the app.activity2 FoodRepository used by MainUseCaseFactory.
   */
  private final javax.inject.Provider<FoodRepository> profileProvider;

  private final javax.inject.Provider<LocalConsumableSource> preferencesProvider;

  public OrchestratorFactory(ServiceModule module,
      javax.inject.Provider<FaqRepository> settingsProvider,
      javax.inject.Provider<RegionRepository> storeProvider,
      javax.inject.Provider<FoodRepository> profileProvider,
      javax.inject.Provider<LocalConsumableSource> preferencesProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.profileProvider = profileProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SearchRepository get() {
    // Argument order follows provideOrchestrator: FaqRepository, RegionRepository,
    // FoodRepository, then LocalConsumableSource. All four types differ, so a swap fails to
    // compile.
    return provideOrchestrator(module, settingsProvider.get(), storeProvider.get(), profileProvider.get(), preferencesProvider.get());
  }

  public static OrchestratorFactory create(ServiceModule module,
      javax.inject.Provider<FaqRepository> settingsProvider,
      javax.inject.Provider<RegionRepository> storeProvider,
      javax.inject.Provider<FoodRepository> profileProvider,
      javax.inject.Provider<LocalConsumableSource> preferencesProvider) {
    return new OrchestratorFactory(module, settingsProvider, storeProvider, profileProvider, preferencesProvider);
  }

  public static SearchRepository provideOrchestrator(ServiceModule module, FaqRepository settings,
      RegionRepository store, FoodRepository profile, LocalConsumableSource preferences) {
    // A null SearchRepository from the module throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSearchRepository(settings, store, profile, preferences));
  }
}
