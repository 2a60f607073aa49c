/*
 * Supplies a DietStatsRepository to Dagger by resolving a MainRepository on each get() and passing
 * it to ServiceModule.provideDietRepository.
 */
package app.di;

import app.activity2.MainRepository;
import app.data.repository.DietStatsRepository;

public final class GatewayFactory implements dagger.internal.Factory<DietStatsRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<MainRepository> keyProvider;

  public GatewayFactory(ServiceModule module, javax.inject.Provider<MainRepository> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public DietStatsRepository get() {
    return provideGateway(module, keyProvider.get());
  }

  public static GatewayFactory create(ServiceModule module,
      javax.inject.Provider<MainRepository> keyProvider) {
    return new GatewayFactory(module, keyProvider);
  }

  public static DietStatsRepository provideGateway(ServiceModule module, MainRepository key) {
    // The MainRepository arrives as the parameter named key and is the only input; a null result
    // from the module throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDietRepository(key));
  }
}
