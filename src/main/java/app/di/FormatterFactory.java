/*
 * Supplies the AppOptionsProvider to Dagger by resolving a Context on each get() and passing it to
 * PreferencesModule.provideAppOptionsProvider. TrackerUseCaseFactory requests this type among its
 * inputs.
 */
package app.di;

import android.content.Context;
import app.settings2.AppOptionsProvider;

public final class FormatterFactory implements dagger.internal.Factory<AppOptionsProvider> {
  private final PreferencesModule serviceModule;

  private final javax.inject.Provider<Context> contextProvider;

  public FormatterFactory(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppOptionsProvider get() {
    return provideFormatter(serviceModule, contextProvider.get());
  }

  public static FormatterFactory create(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider) {
    return new FormatterFactory(serviceModule, contextProvider);
  }

  public static AppOptionsProvider provideFormatter(PreferencesModule serviceModule,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideAppOptionsProvider(context));
  }
}
