package app.di;

import app.remote.EatenFoodApi;
import app.repository.TrackerRepository;
import app.di.DataModule;

/**
 * Supplies a TrackerRepository built by DataModule from an EatenFoodApi.
 */
public final class SyncFactory implements d4.c<TrackerRepository> {
  private final h5.a_2<EatenFoodApi> converterProvider;

  public SyncFactory(h5.a_2<EatenFoodApi> converterProvider) {
    this.converterProvider = converterProvider;
  }

  @Override
  public TrackerRepository get() {
    // The provider field is named converterProvider but yields the EatenFoodApi, and it is read on
    // each call.
    return provideSync(converterProvider.get());
  }

  public static SyncFactory create(h5.a_2<EatenFoodApi> converterProvider) {
    return new SyncFactory(converterProvider);
  }

  /**
   * Static DataModule call with the resolved EatenFoodApi.
   */
  public static TrackerRepository provideSync(EatenFoodApi converter) {
    return d4.e_2.e(DataModule.provideSync(converter));
  }
}
