/*
 * Supplies a SearchHistoryRepository to Dagger by resolving the KetoDB on each get() and passing
 * it to ServiceModule.provideSearchHistoryRepository.
 */
package app.di;

import app.data.repository.SearchHistoryRepository;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class RecipeUseCaseFactory implements dagger.internal.Factory<SearchHistoryRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<KetoDB> dbProvider;

  public RecipeUseCaseFactory(ServiceModule module, javax.inject.Provider<KetoDB> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SearchHistoryRepository get() {
    // The database provider is consulted at each call.
    return provideRecipeUseCase(module, dbProvider.get());
  }

  public static RecipeUseCaseFactory create(ServiceModule module,
      javax.inject.Provider<KetoDB> dbProvider) {
    return new RecipeUseCaseFactory(module, dbProvider);
  }

  public static SearchHistoryRepository provideRecipeUseCase(ServiceModule module, KetoDB db) {
    // Only the database is needed besides the module; a null repository from
    // provideSearchHistoryRepository throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSearchHistoryRepository(db));
  }
}
