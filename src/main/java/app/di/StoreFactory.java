package app.di;

import android.content.Context;
import app.settings.RegionRepository;
import com.squareup.moshi.Moshi;

/**
 * Supplies a RegionRepository from an Android Context and a Moshi through the ServiceModule.
 */
public final class StoreFactory implements d4.c<RegionRepository> {
  private final ServiceModule module;

  private final h5.a_2<Context> contextProvider;

  private final h5.a_2<Moshi> moshiProvider;

  public StoreFactory(ServiceModule module, h5.a_2<Context> contextProvider,
      h5.a_2<Moshi> moshiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RegionRepository get() {
    // Context is read before Moshi, matching the order provideStore declares.
    return provideStore(module, contextProvider.get(), moshiProvider.get());
  }

  public static StoreFactory create(ServiceModule module,
      h5.a_2<Context> contextProvider, h5.a_2<Moshi> moshiProvider) {
    return new StoreFactory(module, contextProvider, moshiProvider);
  }

  /**
   * Forwards to provideSharedSettingsStore. The same RegionRepository type is consumed by
   * OrchestratorFactory and MainUseCaseFactory.
   */
  public static RegionRepository provideStore(ServiceModule module, Context context, Moshi moshi) {
    return d4.e_2.e(module.provideSharedSettingsStore(context, moshi));
  }
}
