package app.di;

import android.content.Context;
import cache.Cache;

/**
 * Supplies a Cache from a Context through the PreferencesModule.
 */
public final class CacheFactory implements d4.c<Cache> {
  private final PreferencesModule serviceModule;

  private final h5.a_2<Context> contextProvider;

  public CacheFactory(PreferencesModule serviceModule,
      h5.a_2<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The Context is resolved on each call.
    return provideCache(serviceModule, contextProvider.get());
  }

  public static CacheFactory create(PreferencesModule serviceModule,
      h5.a_2<Context> contextProvider) {
    return new CacheFactory(serviceModule, contextProvider);
  }

  /**
   * Forwards to provideDietTemplateProvider, whose name differs from the Cache type it returns
   * here.
   */
  public static Cache provideCache(PreferencesModule serviceModule, Context context) {
    return d4.e_2.e(serviceModule.provideDietTemplateProvider(context));
  }
}
