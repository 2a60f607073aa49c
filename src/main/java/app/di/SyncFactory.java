/*
 * Supplies a TrackerRepository to Dagger by passing the EatenFoodApi from its provider to
 * DataModule.INSTANCE.provideInHouseTrackerSource. ConverterConfigFactory produces that
 * EatenFoodApi type.
 */
package app.di;

import app.remote.EatenFoodApi;
import app.repository.TrackerRepository;
import app.di.DataModule;

public final class SyncFactory implements dagger.internal.Factory<TrackerRepository> {
  private final javax.inject.Provider<EatenFoodApi> converterProvider;

  public SyncFactory(javax.inject.Provider<EatenFoodApi> converterProvider) {
    this.converterProvider = converterProvider;
  }

  @Override
  public TrackerRepository get() {
    return provideSync(converterProvider.get());
  }

  public static SyncFactory create(javax.inject.Provider<EatenFoodApi> converterProvider) {
    return new SyncFactory(converterProvider);
  }

  public static TrackerRepository provideSync(EatenFoodApi converter) {
    // No module object is held, since DataModule is reached through INSTANCE; a null result throws
    // a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideInHouseTrackerSource(converter));
  }
}
