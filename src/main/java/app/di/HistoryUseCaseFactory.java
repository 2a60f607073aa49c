/*
 * Supplies a DietRepository to Dagger by combining a TipRepository2 and a DiaryDatasource through
 * ServiceModule.provideTipsRepository. SourceFactory and DietDaoFactory produce these two types
 * from KetoApi and KetoDB respectively.
 */
package app.di;

import app.activity2.DiaryDatasource;
import app.data.repository.DietRepository;
import app.repository.TipRepository2;

public final class HistoryUseCaseFactory implements dagger.internal.Factory<DietRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<TipRepository2> recordProvider;

  private final javax.inject.Provider<DiaryDatasource> dietDaoProvider;

  public HistoryUseCaseFactory(ServiceModule module,
      javax.inject.Provider<TipRepository2> recordProvider,
      javax.inject.Provider<DiaryDatasource> dietDaoProvider) {
    this.module = module;
    this.recordProvider = recordProvider;
    this.dietDaoProvider = dietDaoProvider;
  }

  @Override
  public DietRepository get() {
    // The TipRepository2 is resolved before the DiaryDatasource, matching provideHistoryUseCase's
    // parameters, and both are queried on every call.
    return provideHistoryUseCase(module, recordProvider.get(), dietDaoProvider.get());
  }

  public static HistoryUseCaseFactory create(ServiceModule module,
      javax.inject.Provider<TipRepository2> recordProvider,
      javax.inject.Provider<DiaryDatasource> dietDaoProvider) {
    return new HistoryUseCaseFactory(module, recordProvider, dietDaoProvider);
  }

  public static DietRepository provideHistoryUseCase(ServiceModule module, TipRepository2 record,
      DiaryDatasource dietDao) {
    // A null DietRepository from the module throws a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTipsRepository(record, dietDao));
  }
}
