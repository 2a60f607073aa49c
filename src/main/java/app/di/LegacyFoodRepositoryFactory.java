/*
 * Supplies a StatisticsRepository to Dagger: get() resolves an ItemStore and AppSettings from
 * their providers and passes them to AppRepositoryModule.provideRxDietRepository.
 * TrackerUseCaseFactory requests StatisticsRepository as its last input.
 */
package app.di;

import app.activity2.ItemStore;
import app.settings.AppSettings;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository;

public final class LegacyFoodRepositoryFactory implements dagger.internal.Factory<StatisticsRepository> {
  private final AppRepositoryModule module;

  private final javax.inject.Provider<ItemStore> mealProvider;

  private final javax.inject.Provider<AppSettings> settingsProvider;

  public LegacyFoodRepositoryFactory(AppRepositoryModule module,
      javax.inject.Provider<ItemStore> mealProvider,
      javax.inject.Provider<AppSettings> settingsProvider) {
    this.module = module;
    this.mealProvider = mealProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StatisticsRepository get() {
    // The ItemStore is resolved first and AppSettings second, since Java evaluates arguments left
    // to right. Both providers are consulted on every call, so the factory holds no repository.
    return provideLegacyFoodRepository(module, mealProvider.get(), settingsProvider.get());
  }

  public static LegacyFoodRepositoryFactory create(AppRepositoryModule module,
      javax.inject.Provider<ItemStore> mealProvider,
      javax.inject.Provider<AppSettings> settingsProvider) {
    return new LegacyFoodRepositoryFactory(module, mealProvider, settingsProvider);
  }

  public static StatisticsRepository provideLegacyFoodRepository(AppRepositoryModule module,
      ItemStore meals, AppSettings settings) {
    // A null from provideRxDietRepository throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRxDietRepository(meals, settings));
  }
}
