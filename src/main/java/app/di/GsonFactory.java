/*
 * Supplies Gson to Dagger from AppModule.provideGson, which takes no arguments, so get() needs no
 * providers.
 */
package app.di;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
  private final AppModule coreModule;

  public GsonFactory(AppModule coreModule) {
    this.coreModule = coreModule;
  }

  @Override
  public Gson get() {
    return provideGson(coreModule);
  }

  public static GsonFactory create(AppModule coreModule) {
    return new GsonFactory(coreModule);
  }

  public static Gson provideGson(AppModule coreModule) {
    // A null Gson from the module throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideGson());
  }
}
