/*
 * Supplies a TipRepository2 to Dagger by passing the KetoApi from its provider to
 * DataModule.INSTANCE.provideApiTrackerSource. HistoryUseCaseFactory requests TipRepository2.
 */
package app.di;

import app.remote.KetoApi;
import app.repository.TipRepository2;
import app.di.DataModule;

public final class SourceFactory implements dagger.internal.Factory<TipRepository2> {
  private final javax.inject.Provider<KetoApi> apiProvider;

  public SourceFactory(javax.inject.Provider<KetoApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TipRepository2 get() {
    return provideSource(apiProvider.get());
  }

  public static SourceFactory create(javax.inject.Provider<KetoApi> apiProvider) {
    return new SourceFactory(apiProvider);
  }

  public static TipRepository2 provideSource(KetoApi api) {
    // DataModule is reached through INSTANCE, so no module is injected; a null result throws a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideApiTrackerSource(api));
  }
}
