package app.di;

import app.activity2.PageRepository;
import app.data.repository.PageSyncRepository;
import app.repository.TipRepository;

/**
 * Supplies a PageSyncRepository from a TipRepository and a PageRepository through the
 * ServiceModule.
 */
public final class UseCaseFactory implements d4.c<PageSyncRepository> {
  private final ServiceModule module;

  private final h5.a_2<TipRepository> paramsProvider;

  private final h5.a_2<PageRepository> preferencesProvider;

  public UseCaseFactory(ServiceModule module, h5.a_2<TipRepository> paramsProvider,
      h5.a_2<PageRepository> preferencesProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PageSyncRepository get() {
    // Arguments go in the same order as provideUseCase declares them: TipRepository first,
    // PageRepository second. Both are distinct types, so a swap fails to compile.
    return provideUseCase(module, paramsProvider.get(), preferencesProvider.get());
  }

  public static UseCaseFactory create(ServiceModule module,
      h5.a_2<TipRepository> paramsProvider,
      h5.a_2<PageRepository> preferencesProvider) {
    return new UseCaseFactory(module, paramsProvider, preferencesProvider);
  }

  /**
   * Static form taking resolved values. It forwards to providePageRepository unchanged.
   */
  public static PageSyncRepository provideUseCase(ServiceModule module, TipRepository params,
      PageRepository preferences) {
    return d4.e_2.e(module.providePageRepository(params, preferences));
  }
}
