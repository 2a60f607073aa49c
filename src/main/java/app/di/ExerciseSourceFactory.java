/*
 * Builds an ExerciseSource by passing a TranslationStore and the KetoDB to
 * AppRepositoryModule.provideActivityRepository. The TranslationStore is the type
 * ContextAuxFactory builds. get() resolves both providers on every call and defers to the static
 * provideExerciseSource, which rejects a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.data.repository.ExerciseSource;
import translation.TranslationStore;

public final class ExerciseSourceFactory implements Factory<ExerciseSource> {
  private final AppRepositoryModule module;
  /**
   * Supplies the TranslationStore that goes to the module ahead of the database.
   */
  private final Provider<TranslationStore> clientProvider;
  private final Provider<KetoDB> dbProvider;

  public ExerciseSourceFactory(
          AppRepositoryModule module,
          Provider<TranslationStore> clientProvider,
          Provider<KetoDB> dbProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.dbProvider = dbProvider;
  }

  public static ExerciseSourceFactory create(
          AppRepositoryModule module,
          Provider<TranslationStore> clientProvider,
          Provider<KetoDB> dbProvider) {
    return new ExerciseSourceFactory(module, clientProvider, dbProvider);
  }

  public static ExerciseSource provideExerciseSource(
          AppRepositoryModule module,
          TranslationStore client,
          KetoDB db) {
    ExerciseSource v = module.provideActivityRepository(client, db);
    return Preconditions.checkNotNullFromProvides(v);
  }

  @Override
  public ExerciseSource get() {
    // Arguments are evaluated left to right, so the TranslationStore is requested before the
    // database; an exception from the first provider means the second is never asked.
    return provideExerciseSource(
            module,
            clientProvider.get(),
            dbProvider.get());
  }
}
