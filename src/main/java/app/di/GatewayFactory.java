package app.di;

import app.activity2.MainRepository;
import app.data.repository.DietStatsRepository;

/**
 * Supplies a DietStatsRepository through the ServiceModule instance passed in, which is fixed at
 * construction.
 */
public final class GatewayFactory implements d4.c<DietStatsRepository> {
  private final ServiceModule module;

  private final h5.a_2<MainRepository> keyProvider;

  public GatewayFactory(ServiceModule module, h5.a_2<MainRepository> keyProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
  }

  @Override
  public DietStatsRepository get() {
    // The MainRepository is read from its provider on every call, not when the factory is created.
    return provideGateway(module, keyProvider.get());
  }

  public static GatewayFactory create(ServiceModule module,
      h5.a_2<MainRepository> keyProvider) {
    return new GatewayFactory(module, keyProvider);
  }

  /**
   * Delegates to the module's provideDietRepository with the resolved MainRepository.
   */
  public static DietStatsRepository provideGateway(ServiceModule module, MainRepository key) {
    return d4.e_2.e(module.provideDietRepository(key));
  }
}
