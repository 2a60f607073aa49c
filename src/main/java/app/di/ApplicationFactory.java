/*
 * Supplies the Application to Dagger by resolving a Context on each get() and passing it to
 * AppModule.provideApplication.
 */
package app.di;

import android.app.Application;
import android.content.Context;

public final class ApplicationFactory implements dagger.internal.Factory<Application> {
  private final AppModule coreModule;

  private final javax.inject.Provider<Context> contextProvider;

  public ApplicationFactory(AppModule coreModule, javax.inject.Provider<Context> contextProvider) {
    this.coreModule = coreModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public Application get() {
    // The Context provider is queried anew on every call; nothing is cached here.
    return provideApplication(coreModule, contextProvider.get());
  }

  public static ApplicationFactory create(AppModule coreModule,
      javax.inject.Provider<Context> contextProvider) {
    return new ApplicationFactory(coreModule, contextProvider);
  }

  public static Application provideApplication(AppModule coreModule, Context context) {
    // A null from provideApplication makes checkNotNullFromProvides throw a NullPointerException
    // instead of returning null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(coreModule.provideApplication(context));
  }
}
