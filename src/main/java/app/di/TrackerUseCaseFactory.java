/*
 * Supplies a PreferencesRepository to Dagger by resolving eight inputs and passing them to
 * PreferencesModule.provideDietManager. Four inputs match types that other factories produce:
 * Cache (CacheFactory), AppOptionsProvider (FormatterFactory), ReminderStore (NotifierFactory) and
 * StatisticsRepository (LegacyFoodRepositoryFactory). The fields, constructor, create, get() and
 * the module call all keep one order: cache, formatter, notifier, settings, mapper, repository,
 * profile, legacy food. Every get() queries all eight providers and calls the module once, caching
 * nothing.
 */
package app.di;

import app.data.repository.WaterRepository;
import app.faq.FaqRepository;
import app.reminder.ReminderStore;
import app.settings.SettingsSharedSource;
import app.goal.Cache;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository;
import mapping.Mapper;
import app.settings2.AppOptionsProvider;
import app.store.PreferencesRepository;

public final class TrackerUseCaseFactory implements dagger.internal.Factory<PreferencesRepository> {
  private final PreferencesModule serviceModule;

  private final javax.inject.Provider<Cache> cacheProvider;

  private final javax.inject.Provider<AppOptionsProvider> formatterProvider;

  private final javax.inject.Provider<ReminderStore> notifierProvider;

  /**
   * This provider yields a FaqRepository, the same type OrchestratorFactory takes first.
   */
  private final javax.inject.Provider<FaqRepository> settingsProvider;

  private final javax.inject.Provider<Mapper> mapperProvider;

  private final javax.inject.Provider<WaterRepository> repositoryProvider;

  private final javax.inject.Provider<SettingsSharedSource> profileProvider;

  /**
   * Takes the StatisticsRepository type that LegacyFoodRepositoryFactory produces from an
   * ItemStore and AppSettings.
   */
  private final javax.inject.Provider<StatisticsRepository> legacyFoodProvider;

  public TrackerUseCaseFactory(PreferencesModule serviceModule,
      javax.inject.Provider<Cache> cacheProvider,
      javax.inject.Provider<AppOptionsProvider> formatterProvider,
      javax.inject.Provider<ReminderStore> notifierProvider,
      javax.inject.Provider<FaqRepository> settingsProvider, javax.inject.Provider<Mapper> mapperProvider,
      javax.inject.Provider<WaterRepository> repositoryProvider,
      javax.inject.Provider<SettingsSharedSource> profileProvider,
      javax.inject.Provider<StatisticsRepository> legacyFoodProvider) {
    this.serviceModule = serviceModule;
    this.cacheProvider = cacheProvider;
    this.formatterProvider = formatterProvider;
    this.notifierProvider = notifierProvider;
    this.settingsProvider = settingsProvider;
    this.mapperProvider = mapperProvider;
    this.repositoryProvider = repositoryProvider;
    this.profileProvider = profileProvider;
    this.legacyFoodProvider = legacyFoodProvider;
  }

  @Override
  public PreferencesRepository get() {
    // Java evaluates these arguments left to right, so the Cache provider runs first and the
    // StatisticsRepository provider last. A failure in any provider stops the call before the
    // module is reached.
    return providePreferencesRepository(serviceModule, cacheProvider.get(), formatterProvider.get(), notifierProvider.get(), settingsProvider.get(), mapperProvider.get(), repositoryProvider.get(), profileProvider.get(), legacyFoodProvider.get());
  }

  public static TrackerUseCaseFactory create(PreferencesModule serviceModule,
      javax.inject.Provider<Cache> cacheProvider,
      javax.inject.Provider<AppOptionsProvider> formatterProvider,
      javax.inject.Provider<ReminderStore> notifierProvider,
      javax.inject.Provider<FaqRepository> settingsProvider, javax.inject.Provider<Mapper> mapperProvider,
      javax.inject.Provider<WaterRepository> repositoryProvider,
      javax.inject.Provider<SettingsSharedSource> profileProvider,
      javax.inject.Provider<StatisticsRepository> legacyFoodProvider) {
    return new TrackerUseCaseFactory(serviceModule, cacheProvider, formatterProvider, notifierProvider, settingsProvider, mapperProvider, repositoryProvider, profileProvider, legacyFoodProvider);
  }

  public static PreferencesRepository providePreferencesRepository(
      PreferencesModule serviceModule, Cache cache, AppOptionsProvider formatter,
      ReminderStore notifier, FaqRepository settings, Mapper mapper, WaterRepository repository,
      SettingsSharedSource profile, StatisticsRepository legacyFood) {
    // A null from provideDietManager throws a NullPointerException, so get() never returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideDietManager(cache, formatter, notifier, settings, mapper, repository, profile, legacyFood));
  }
}
