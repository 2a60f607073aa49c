/*
 * Supplies a RecipeGroupRepository to Dagger by passing a PrefsStore and a Moshi to
 * DataModule.INSTANCE.provideRecipeGroupsStateDatasource. MainUseCaseFactory takes this type as
 * its last input.
 */
package app.di;

import app.settings.PrefsStore;
import com.squareup.moshi.Moshi;
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository;
import app.di.DataModule;

public final class LocalDataSourceFactory implements dagger.internal.Factory<RecipeGroupRepository> {
  private final javax.inject.Provider<PrefsStore> sourceProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  public LocalDataSourceFactory(javax.inject.Provider<PrefsStore> sourceProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    this.sourceProvider = sourceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RecipeGroupRepository get() {
    // The PrefsStore is resolved before Moshi on each call. No module instance is needed because
    // DataModule is reached through its INSTANCE field.
    return provideLocalDataSource(sourceProvider.get(), moshiProvider.get());
  }

  public static LocalDataSourceFactory create(javax.inject.Provider<PrefsStore> sourceProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    return new LocalDataSourceFactory(sourceProvider, moshiProvider);
  }

  public static RecipeGroupRepository provideLocalDataSource(PrefsStore source, Moshi moshi) {
    // A null result throws a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideRecipeGroupsStateDatasource(source, moshi));
  }
}
