/*
 * Supplies a ConsumptionRepository2 to Dagger from a ConsumptionRepository, a FoodRepository, a
 * SyncRepository and the KetoDB, passed to RepositoryModule.provideConsumedRepository. The order
 * of these inputs differs between stages. The fields list config before settings, the constructor
 * and create take settings before config, and the module call takes config before settings.
 */
package app.di;

import app.activity2.ConsumptionRepository;
import app.activity2.FoodRepository;
import app.activity2.SyncRepository;
import app.data.repository.ConsumptionRepository2;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class MealUseCaseFactory implements dagger.internal.Factory<ConsumptionRepository2> {
  private final RepositoryModule domainModule;

  private final javax.inject.Provider<ConsumptionRepository> dataSourceProvider;

  private final javax.inject.Provider<SyncRepository> configProvider;

  private final javax.inject.Provider<FoodRepository> settingsProvider;

  private final javax.inject.Provider<KetoDB> dbProvider;

  public MealUseCaseFactory(RepositoryModule domainModule,
      javax.inject.Provider<ConsumptionRepository> dataSourceProvider,
      javax.inject.Provider<FoodRepository> settingsProvider,
      javax.inject.Provider<SyncRepository> configProvider, javax.inject.Provider<KetoDB> dbProvider) {
    this.domainModule = domainModule;
    this.dataSourceProvider = dataSourceProvider;
    // Fields are assigned by name, so the constructor's settings-then-config parameter order does
    // not have to match the field order.
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public ConsumptionRepository2 get() {
    // Providers are read in the order provideMealUseCase declares them: data source,
    // settings, config, then db. This differs from the field order.
    return provideMealUseCase(domainModule, dataSourceProvider.get(), settingsProvider.get(), configProvider.get(), dbProvider.get());
  }

  public static MealUseCaseFactory create(RepositoryModule domainModule,
      javax.inject.Provider<ConsumptionRepository> dataSourceProvider,
      javax.inject.Provider<FoodRepository> settingsProvider,
      javax.inject.Provider<SyncRepository> configProvider, javax.inject.Provider<KetoDB> dbProvider) {
    // The arguments keep the constructor's order, settings before config, so create and the
    // constructor must change together.
    return new MealUseCaseFactory(domainModule, dataSourceProvider, settingsProvider, configProvider, dbProvider);
  }

  public static ConsumptionRepository2 provideMealUseCase(RepositoryModule domainModule,
      ConsumptionRepository dataSource, FoodRepository settings, SyncRepository config, KetoDB db) {
    // The call reorders the inputs to data source, SyncRepository, FoodRepository, db; a null
    // result from the module throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(domainModule.provideConsumedRepository(dataSource, config, settings, db));
  }
}
