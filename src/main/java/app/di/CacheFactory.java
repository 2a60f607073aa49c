/*
 * Supplies the Cache to Dagger by taking a Context from its provider on each get() and passing it
 * to PreferencesModule.provideDietTemplateProvider.
 */
package app.di;

import android.content.Context;
import app.goal.Cache;

public final class CacheFactory implements dagger.internal.Factory<Cache> {
  private final PreferencesModule serviceModule;

  private final javax.inject.Provider<Context> contextProvider;

  public CacheFactory(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider) {
    this.serviceModule = serviceModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideCache(serviceModule, contextProvider.get());
  }

  public static CacheFactory create(PreferencesModule serviceModule,
      javax.inject.Provider<Context> contextProvider) {
    return new CacheFactory(serviceModule, contextProvider);
  }

  public static Cache provideCache(PreferencesModule serviceModule, Context context) {
    // The Cache comes from provideDietTemplateProvider, and checkNotNullFromProvides turns a null
    // return into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideDietTemplateProvider(context));
  }
}
