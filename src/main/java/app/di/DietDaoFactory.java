package app.di;

import app.activity2.DiaryDatasource;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.di.DataModule;

/**
 * Supplies a DiaryDatasource built by DataModule from the KetoDB.
 */
public final class DietDaoFactory implements d4.c<DiaryDatasource> {
  private final h5.a_2<KetoDB> dbProvider;

  public DietDaoFactory(h5.a_2<KetoDB> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DiaryDatasource get() {
    // The KetoDB is resolved on each call rather than stored.
    return provideDietDao(dbProvider.get());
  }

  public static DietDaoFactory create(h5.a_2<KetoDB> dbProvider) {
    return new DietDaoFactory(dbProvider);
  }

  /**
   * Uses the static DataModule.provideDietDao, so no module instance is needed.
   */
  public static DiaryDatasource provideDietDao(KetoDB db) {
    return d4.e_2.e(DataModule.provideDietDao(db));
  }
}
