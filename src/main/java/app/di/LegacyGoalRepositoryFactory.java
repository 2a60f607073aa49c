/*
 * Supplies a BreakdownRepository to Dagger by resolving a LocalConsumableSource on each get() and
 * passing it to ServiceModule.provideRationCreatorRepository.
 */
package app.di;

import app.activity2.LocalConsumableSource;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository;

public final class LegacyGoalRepositoryFactory implements dagger.internal.Factory<BreakdownRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<LocalConsumableSource> goalProvider;

  public LegacyGoalRepositoryFactory(ServiceModule module,
      javax.inject.Provider<LocalConsumableSource> goalProvider) {
    this.module = module;
    this.goalProvider = goalProvider;
  }

  @Override
  public BreakdownRepository get() {
    // The single provider is queried on every call. The same LocalConsumableSource type is also an
    // input of OrchestratorFactory.
    return provideLegacyGoalRepository(module, goalProvider.get());
  }

  public static LegacyGoalRepositoryFactory create(ServiceModule module,
      javax.inject.Provider<LocalConsumableSource> goalProvider) {
    return new LegacyGoalRepositoryFactory(module, goalProvider);
  }

  public static BreakdownRepository provideLegacyGoalRepository(ServiceModule module,
      LocalConsumableSource goals) {
    // checkNotNullFromProvides converts a null module result into a NullPointerException, so
    // callers never get null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRationCreatorRepository(goals));
  }
}
