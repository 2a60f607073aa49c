package app.di;

import android.content.Context;
import options.AppOptionsProvider;

/**
 * Supplies an AppOptionsProvider from a Context through the PreferencesModule.
 */
public final class FormatterFactory implements d4.c<AppOptionsProvider> {
  private final PreferencesModule serviceModule;

  private final h5.a_2<Context> contextProvider;

  public FormatterFactory(PreferencesModule serviceModule,
      h5.a_2<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppOptionsProvider get() {
    // The Context is resolved per call. The result is one of the inputs TrackerUseCaseFactory
    // consumes.
    return provideFormatter(serviceModule, contextProvider.get());
  }

  public static FormatterFactory create(PreferencesModule serviceModule,
      h5.a_2<Context> contextProvider) {
    return new FormatterFactory(serviceModule, contextProvider);
  }

  /**
   * Forwards to provideAppOptionsProvider. The factory is named Formatter but builds the options
   * provider.
   */
  public static AppOptionsProvider provideFormatter(PreferencesModule serviceModule,
      Context context) {
    return d4.e_2.e(serviceModule.provideAppOptionsProvider(context));
  }
}
