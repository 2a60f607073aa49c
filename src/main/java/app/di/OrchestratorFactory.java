package app.di;

import app.activity2.LocalConsumableSource;
import app.data.repository.SearchRepository;
import app.faq.FaqRepository;
import app.repository.SearchDatasource;
import app.settings.RegionRepository;

/**
 * Supplies a SearchRepository from four dependencies through the ServiceModule.
 */
public final class OrchestratorFactory implements d4.c<SearchRepository> {
  private final ServiceModule module;

  private final h5.a_2<FaqRepository> settingsProvider;

  private final h5.a_2<RegionRepository> storeProvider;

  private final h5.a_2<SearchDatasource> profileProvider;

  private final h5.a_2<LocalConsumableSource> preferencesProvider;

  public OrchestratorFactory(ServiceModule module,
      h5.a_2<FaqRepository> settingsProvider,
      h5.a_2<RegionRepository> storeProvider,
      h5.a_2<SearchDatasource> profileProvider,
      h5.a_2<LocalConsumableSource> preferencesProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.profileProvider = profileProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SearchRepository get() {
    // Argument order follows provideOrchestrator: FaqRepository, RegionRepository,
    // SearchDatasource, then LocalConsumableSource. All four types differ, so a swap fails to
    // compile.
    return provideOrchestrator(module, settingsProvider.get(), storeProvider.get(), profileProvider.get(), preferencesProvider.get());
  }

  public static OrchestratorFactory create(ServiceModule module,
      h5.a_2<FaqRepository> settingsProvider,
      h5.a_2<RegionRepository> storeProvider,
      h5.a_2<SearchDatasource> profileProvider,
      h5.a_2<LocalConsumableSource> preferencesProvider) {
    return new OrchestratorFactory(module, settingsProvider, storeProvider, profileProvider, preferencesProvider);
  }

  /**
   * Forwards to provideSearchRepository. The parameter names (settings, store, profile,
   * preferences) do not describe the types they carry.
   */
  public static SearchRepository provideOrchestrator(ServiceModule module, FaqRepository settings,
      RegionRepository store, SearchDatasource profile, LocalConsumableSource preferences) {
    return d4.e_2.e(module.provideSearchRepository(settings, store, profile, preferences));
  }
}
