package app.di;

import app.settings.PrefsStore;
import com.squareup.moshi.Moshi;
import keto.droid.zenrovel.com.ketodiettracker.data.local.datasource.RecipeGroupRepository;
import app.di.DataModule;

/**
 * Supplies a RecipeGroupRepository built from a PrefsStore and a Moshi. Both providers are held
 * unresolved and only read when get() runs.
 */
public final class LocalDataSourceFactory implements d4.c<RecipeGroupRepository> {
  private final h5.a_2<PrefsStore> sourceProvider;

  private final h5.a_2<Moshi> moshiProvider;

  public LocalDataSourceFactory(h5.a_2<PrefsStore> sourceProvider,
      h5.a_2<Moshi> moshiProvider) {
    this.sourceProvider = sourceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public RecipeGroupRepository get() {
    // Each call reads both providers again and builds through DataModule again, so repeated calls
    // may return different instances.
    return provideLocalDataSource(sourceProvider.get(), moshiProvider.get());
  }

  public static LocalDataSourceFactory create(h5.a_2<PrefsStore> sourceProvider,
      h5.a_2<Moshi> moshiProvider) {
    return new LocalDataSourceFactory(sourceProvider, moshiProvider);
  }

  /**
   * Static entry point that takes resolved values instead of providers, so callers that already
   * hold the dependencies can skip the factory object.
   */
  public static RecipeGroupRepository provideLocalDataSource(PrefsStore source, Moshi moshi) {
    return d4.e_2.e(DataModule.provideLocalDataSource(source, moshi));
  }
}
