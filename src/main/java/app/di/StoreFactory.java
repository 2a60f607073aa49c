/*
 * Supplies a RegionRepository to Dagger: get() resolves a Context and a Moshi and passes them to
 * ServiceModule.provideSharedSettingsStore. MainUseCaseFactory and OrchestratorFactory both
 * request RegionRepository.
 */
package app.di;

import android.content.Context;
import app.settings.RegionRepository;
import com.squareup.moshi.Moshi;

public final class StoreFactory implements dagger.internal.Factory<RegionRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  public StoreFactory(ServiceModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RegionRepository get() {
    // Context is resolved before Moshi, matching provideStore's parameters, and both providers are
    // queried on every call.
    return provideStore(module, contextProvider.get(), moshiProvider.get());
  }

  public static StoreFactory create(ServiceModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Moshi> moshiProvider) {
    return new StoreFactory(module, contextProvider, moshiProvider);
  }

  public static RegionRepository provideStore(ServiceModule module, Context context, Moshi moshi) {
    // A null from the module throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSharedSettingsStore(context, moshi));
  }
}
