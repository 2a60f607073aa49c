package app.di;

import android.app.Application;
import android.content.Context;

/**
 * Supplies the Application from a Context through the AppModule.
 */
public final class ApplicationFactory implements d4.c<Application> {
  private final AppModule coreModule;

  private final h5.a_2<Context> contextProvider;

  public ApplicationFactory(AppModule coreModule, h5.a_2<Context> contextProvider) {
    this.coreModule = coreModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public Application get() {
    // The Context is read from its provider each time.
    return provideApplication(coreModule, contextProvider.get());
  }

  public static ApplicationFactory create(AppModule coreModule,
      h5.a_2<Context> contextProvider) {
    return new ApplicationFactory(coreModule, contextProvider);
  }

  /**
   * Forwards to provideApplication with the resolved Context.
   */
  public static Application provideApplication(AppModule coreModule, Context context) {
    return d4.e_2.e(coreModule.provideApplication(context));
  }
}
