package app.di;

import app.data.repository.WaterRepository;
import app.faq.FaqRepository;
import app.reminder.ReminderStore;
import app.settings.SettingsSharedSource;
import cache.Cache;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository;
import mapper.Mapper;
import options.AppOptionsProvider;
import app.store.PreferencesRepository;

/**
 * Supplies a PreferencesRepository from eight dependencies through the PreferencesModule.
 */
public final class TrackerUseCaseFactory implements d4.c<PreferencesRepository> {
  private final PreferencesModule serviceModule;

  private final h5.a_2<Cache> cacheProvider;

  private final h5.a_2<AppOptionsProvider> formatterProvider;

  private final h5.a_2<ReminderStore> notifierProvider;

  private final h5.a_2<FaqRepository> settingsProvider;

  private final h5.a_2<Mapper> mapperProvider;

  private final h5.a_2<WaterRepository> repositoryProvider;

  private final h5.a_2<SettingsSharedSource> profileProvider;

  private final h5.a_2<StatisticsRepository> legacyFoodProvider;

  public TrackerUseCaseFactory(PreferencesModule serviceModule,
      h5.a_2<Cache> cacheProvider,
      h5.a_2<AppOptionsProvider> formatterProvider,
      h5.a_2<ReminderStore> notifierProvider,
      h5.a_2<FaqRepository> settingsProvider, h5.a_2<Mapper> mapperProvider,
      h5.a_2<WaterRepository> repositoryProvider,
      h5.a_2<SettingsSharedSource> profileProvider,
      h5.a_2<StatisticsRepository> legacyFoodProvider) {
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
    // Providers are read in the order providePreferencesRepository declares them: cache,
    // formatter, notifier, settings, mapper, repository, profile, then legacyFood. This matches
    // the field and constructor order.
    return providePreferencesRepository(serviceModule, cacheProvider.get(), formatterProvider.get(), notifierProvider.get(), settingsProvider.get(), mapperProvider.get(), repositoryProvider.get(), profileProvider.get(), legacyFoodProvider.get());
  }

  public static TrackerUseCaseFactory create(PreferencesModule serviceModule,
      h5.a_2<Cache> cacheProvider,
      h5.a_2<AppOptionsProvider> formatterProvider,
      h5.a_2<ReminderStore> notifierProvider,
      h5.a_2<FaqRepository> settingsProvider, h5.a_2<Mapper> mapperProvider,
      h5.a_2<WaterRepository> repositoryProvider,
      h5.a_2<SettingsSharedSource> profileProvider,
      h5.a_2<StatisticsRepository> legacyFoodProvider) {
    return new TrackerUseCaseFactory(serviceModule, cacheProvider, formatterProvider, notifierProvider, settingsProvider, mapperProvider, repositoryProvider, profileProvider, legacyFoodProvider);
  }

  /**
   * Argument names describe roles loosely. For example, formatter is an AppOptionsProvider and
   * notifier is a ReminderStore, so go by the types.
   */
  public static PreferencesRepository providePreferencesRepository(
      PreferencesModule serviceModule, Cache cache, AppOptionsProvider formatter,
      ReminderStore notifier, FaqRepository settings, Mapper mapper, WaterRepository repository,
      SettingsSharedSource profile, StatisticsRepository legacyFood) {
    // Forwards to provideDietManager in the same order.
    return d4.e_2.e(serviceModule.provideDietManager(cache, formatter, notifier, settings, mapper, repository, profile, legacyFood));
  }
}
