/*
 * Supplies an ActivityRepository to Dagger by resolving the KetoDB on each get() and passing it to
 * AppRepositoryModule.provideTrackerActivityRepository.
 */
package app.di;

import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ActivityRepository;

public final class LegacyMealRepositoryFactory implements dagger.internal.Factory<ActivityRepository> {
  private final AppRepositoryModule module;

  private final javax.inject.Provider<KetoDB> dbProvider;

  public LegacyMealRepositoryFactory(AppRepositoryModule module,
      javax.inject.Provider<KetoDB> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ActivityRepository get() {
    // Unlike the factories that call DataModule.INSTANCE, this one holds an AppRepositoryModule
    // instance, which create must receive.
    return provideLegacyMealRepository(module, dbProvider.get());
  }

  public static LegacyMealRepositoryFactory create(AppRepositoryModule module,
      javax.inject.Provider<KetoDB> dbProvider) {
    return new LegacyMealRepositoryFactory(module, dbProvider);
  }

  public static ActivityRepository provideLegacyMealRepository(AppRepositoryModule module,
      KetoDB db) {
    // A null ActivityRepository from the module throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTrackerActivityRepository(db));
  }
}
