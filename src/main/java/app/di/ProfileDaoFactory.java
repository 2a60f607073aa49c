package app.di;

import app.activity2.PageRepository;
import app.di.DataModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see DataModule#provideTrackerDatasource
 */
public final class ProfileDaoFactory implements Factory<PageRepository> {
    /**
     * The only dependency; provideTrackerDatasource is on the DataModule object, so no module is kept.
     */
    private final Provider<KetoDB> databaseProvider;

    public ProfileDaoFactory(Provider<KetoDB> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static ProfileDaoFactory create(Provider<KetoDB> databaseProvider) {
        return new ProfileDaoFactory(databaseProvider);
    }

    /**
     * Builds the PageRepository from the database and passes it through checkNotNullFromProvides.
     */
    public static PageRepository proxyProvideProfileDao(KetoDB db) {
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideTrackerDatasource(db));
    }

    /**
     * Asks the provider for the database again on every call.
     */
    @Override
    public PageRepository get() {
        return proxyProvideProfileDao(databaseProvider.get());
    }
}
