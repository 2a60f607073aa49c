package app.di;

import app.activity2.RecipeRepository;
import app.di.DataModule;
import app.settings.PrefsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see DataModule#provideRecipeDatasource
 */
public final class QueryDaoFactory implements Factory<RecipeRepository> {
    /**
     * Both providers are resolved only inside get(); provideRecipeDatasource is on the DataModule object.
     */
    private final Provider<KetoDB> databaseProvider;

    /**
     * Supplies a PrefsStore, not a query object as the name suggests.
     */
    private final Provider<PrefsStore> queryProvider;

    public QueryDaoFactory(Provider<KetoDB> databaseProvider,
                           Provider<PrefsStore> queryProvider) {
        this.databaseProvider = databaseProvider;
        this.queryProvider = queryProvider;
    }

    public static QueryDaoFactory create(Provider<KetoDB> databaseProvider,
                                         Provider<PrefsStore> queryProvider) {
        return new QueryDaoFactory(databaseProvider, queryProvider);
    }

    /**
     * Builds the RecipeRepository from the database and the PrefsStore, then passes it through
     * checkNotNullFromProvides.
     */
    public static RecipeRepository proxyProvideQueryDao(KetoDB db, PrefsStore prefsStore) {
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideRecipeDatasource(db, prefsStore));
    }

    /**
     * Resolves the database before the PrefsStore, and both again on every call.
     */
    @Override
    public RecipeRepository get() {
        return proxyProvideQueryDao(databaseProvider.get(), queryProvider.get());
    }
}
