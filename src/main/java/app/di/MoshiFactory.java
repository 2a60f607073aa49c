/*
 * Supplies Moshi to Dagger from AppModule.provideMoshi, which needs no inputs. Other factories,
 * such as ApiFactory and StoreFactory, request Moshi.
 */
package app.di;

import com.squareup.moshi.Moshi;

public final class MoshiFactory implements dagger.internal.Factory<Moshi> {
  private final AppModule coreModule;

  public MoshiFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public Moshi get() {
    return provideMoshi(coreModule);
  }

  public static MoshiFactory create(AppModule coreModule) {
    return new MoshiFactory(coreModule);
  }

  public static Moshi provideMoshi(AppModule coreModule) {
    // A null result throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideMoshi());
  }
}
