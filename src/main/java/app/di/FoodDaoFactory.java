/*
 * Supplies a WellnessRepository to Dagger by passing the KetoDB from its provider to
 * DataModule.INSTANCE.provideShoppingDatasource, so no module object is injected.
 */
package app.di;

import app.activity2.WellnessRepository;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.di.DataModule;

public final class FoodDaoFactory implements dagger.internal.Factory<WellnessRepository> {
  private final javax.inject.Provider<KetoDB> dbProvider;

  public FoodDaoFactory(javax.inject.Provider<KetoDB> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WellnessRepository get() {
    return provideFoodDao(dbProvider.get());
  }

  public static FoodDaoFactory create(javax.inject.Provider<KetoDB> dbProvider) {
    return new FoodDaoFactory(dbProvider);
  }

  public static WellnessRepository provideFoodDao(KetoDB db) {
    // The provider is queried on each get(), and a null datasource from the module throws a
    // NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideShoppingDatasource(db));
  }
}
