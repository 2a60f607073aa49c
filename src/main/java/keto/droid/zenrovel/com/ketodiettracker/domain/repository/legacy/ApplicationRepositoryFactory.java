/*
 * Dagger factory that makes a new PurchasePreferences from the Application supplied by the
 * provider on every get call. The static createRepository does the same construction without
 * needing a factory instance.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import android.app.Application;

public final class ApplicationRepositoryFactory implements dagger.internal.Factory {
  private final javax.inject.Provider applicationProvider;

  public ApplicationRepositoryFactory(final javax.inject.Provider applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationRepositoryFactory create(final javax.inject.Provider applicationProvider) {
    return new ApplicationRepositoryFactory(applicationProvider);
  }

  public static PurchasePreferences createRepository(final Application application) {
    return new PurchasePreferences(application);
  }

  @Override
  public PurchasePreferences get() {
    // The provider is untyped, so its value is cast to Application here.
    return createRepository((Application) applicationProvider.get());
  }
}
