/*
 * Supplies a DiaryDatasource to Dagger from the KetoDB that its provider yields on each get().
 * HistoryUseCaseFactory is one factory that requests this type.
 */
package app.di;

import app.activity2.DiaryDatasource;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.di.DataModule;

public final class DietDaoFactory implements dagger.internal.Factory<DiaryDatasource> {
  private final javax.inject.Provider<KetoDB> dbProvider;

  public DietDaoFactory(javax.inject.Provider<KetoDB> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DiaryDatasource get() {
    return provideDietDao(dbProvider.get());
  }

  public static DietDaoFactory create(javax.inject.Provider<KetoDB> dbProvider) {
    return new DietDaoFactory(dbProvider);
  }

  /**
   * Uses DataModule.provideDiaryDatasource, so no module instance is needed.
   */
  public static DiaryDatasource provideDietDao(KetoDB db) {
    // A null from provideDiaryDatasource causes a NullPointerException rather than a null result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDiaryDatasource(db));
  }
}
