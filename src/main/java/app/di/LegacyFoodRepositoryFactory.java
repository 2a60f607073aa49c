package app.di;

import app.activity2.ItemStore;
import app.settings.AppSettings;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository;

/**
 * Supplies a StatisticsRepository from an ItemStore and AppSettings through the
 * AppRepositoryModule.
 */
public final class LegacyFoodRepositoryFactory implements d4.c<StatisticsRepository> {
  private final AppRepositoryModule module;

  private final h5.a_2<ItemStore> mealProvider;

  private final h5.a_2<AppSettings> settingsProvider;

  public LegacyFoodRepositoryFactory(AppRepositoryModule module,
      h5.a_2<ItemStore> mealProvider,
      h5.a_2<AppSettings> settingsProvider) {
    this.module = module;
    this.mealProvider = mealProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StatisticsRepository get() {
    // Both providers are read on every call, in argument order: meals, then settings.
    return provideLegacyFoodRepository(module, mealProvider.get(), settingsProvider.get());
  }

  public static LegacyFoodRepositoryFactory create(AppRepositoryModule module,
      h5.a_2<ItemStore> mealProvider,
      h5.a_2<AppSettings> settingsProvider) {
    return new LegacyFoodRepositoryFactory(module, mealProvider, settingsProvider);
  }

  /**
   * Forwards to provideRxDietRepository. The factory name does not match the module method, so
   * trace the binding by the method name.
   */
  public static StatisticsRepository provideLegacyFoodRepository(AppRepositoryModule module,
      ItemStore meals, AppSettings settings) {
    return d4.e_2.e(module.provideRxDietRepository(meals, settings));
  }
}
