package app.di;

import app.activity2.PageRepository;
import app.modules.AppModule;
import d4.Factory;
import d4.Preconditions;
import h5.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see AppModule#providePageRepository
 */
public final class ProfileDaoFactory implements Factory<PageRepository> {
    /**
     * The only dependency; providePageRepository is static, so no module is kept.
     */
    private final Provider<KetoDB> databaseProvider;

    public ProfileDaoFactory(Provider<KetoDB> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static ProfileDaoFactory create(Provider<KetoDB> databaseProvider) {
        return new ProfileDaoFactory(databaseProvider);
    }

    /**
     * Builds the PageRepository from the database and passes it through Preconditions.e.
     */
    public static PageRepository proxyProvideProfileDao(KetoDB db) {
        return Preconditions.e(AppModule.providePageRepository(db));
    }

    /**
     * Asks the provider for the database again on every call.
     */
    @Override
    public PageRepository get() {
        return proxyProvideProfileDao(databaseProvider.get());
    }
}
