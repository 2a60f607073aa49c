package app.di;

import app.activity2.WellnessRepository;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.di.DataModule;

/**
 * Supplies a WellnessRepository built by DataModule from the KetoDB.
 */
public final class FoodDaoFactory implements d4.c<WellnessRepository> {
  private final h5.a_2<KetoDB> dbProvider;

  public FoodDaoFactory(h5.a_2<KetoDB> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WellnessRepository get() {
    // The KetoDB is resolved on each call.
    return provideFoodDao(dbProvider.get());
  }

  public static FoodDaoFactory create(h5.a_2<KetoDB> dbProvider) {
    return new FoodDaoFactory(dbProvider);
  }

  /**
   * Static DataModule call, so no module instance is needed.
   */
  public static WellnessRepository provideFoodDao(KetoDB db) {
    return d4.e_2.e(DataModule.provideFoodDao(db));
  }
}
