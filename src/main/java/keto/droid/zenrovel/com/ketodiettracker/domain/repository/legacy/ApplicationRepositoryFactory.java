package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import android.app.Application;

/**
 * Creates a new PurchasePreferences on every get call from the provided Application.
 */
public final class ApplicationRepositoryFactory implements d4.c {
  private final h5.a_2 applicationProvider;

  public ApplicationRepositoryFactory(final h5.a_2 applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationRepositoryFactory create(final h5.a_2 applicationProvider) {
    return new ApplicationRepositoryFactory(applicationProvider);
  }

  public static PurchasePreferences createRepository(final Application application) {
    return new PurchasePreferences(application);
  }

  @Override
  public PurchasePreferences get() {
    return createRepository((Application) applicationProvider.get());
  }
}
