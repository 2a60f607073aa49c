/*
 * Each get() resolves a TipRepository and a PageRepository, in that order, and hands them to
 * ServiceModule.providePageRepository. Dagger receives the result as
 * app.data.repository.SyncRepository.
 */
package app.di;

import app.activity2.PageRepository;
import app.data.repository.SyncRepository;
import app.repository.TipRepository;

/**
 * Supplies a SyncRepository from a TipRepository and a PageRepository through the
 * ServiceModule.
 */
public final class UseCaseFactory implements dagger.internal.Factory<SyncRepository> {
  private final ServiceModule module;

  /**
   * This TipRepository is from app.repository and is a different type from TipRepository2, which
   * SourceFactory supplies and HistoryUseCaseFactory consumes.
   */
  private final javax.inject.Provider<TipRepository> paramsProvider;

  private final javax.inject.Provider<PageRepository> preferencesProvider;

  public UseCaseFactory(ServiceModule module, javax.inject.Provider<TipRepository> paramsProvider,
      javax.inject.Provider<PageRepository> preferencesProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SyncRepository get() {
    return provideUseCase(module, paramsProvider.get(), preferencesProvider.get());
  }

  public static UseCaseFactory create(ServiceModule module,
      javax.inject.Provider<TipRepository> paramsProvider,
      javax.inject.Provider<PageRepository> preferencesProvider) {
    return new UseCaseFactory(module, paramsProvider, preferencesProvider);
  }

  public static SyncRepository provideUseCase(ServiceModule module, TipRepository params,
      PageRepository preferences) {
    // The SyncRepository here is the app.data.repository one, not the app.activity2 SyncRepository
    // taken by MainUseCaseFactory and MealUseCaseFactory. A null result throws a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePageRepository(params, preferences));
  }
}
