/*
 * Produces a FoodRepository by passing the KetoDB to provideFoodDatasource on the DataModule
 * singleton. Only the database provider is kept, and it is queried on every get() call, so each
 * call runs the module method afresh.
 */
package app.di;

import app.activity2.FoodRepository;
import app.di.DataModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see DataModule#provideFoodDatasource
 */
public final class RoomDaoFactory implements Factory<FoodRepository> {
    private final Provider<KetoDB> databaseProvider;

    public RoomDaoFactory(Provider<KetoDB> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static RoomDaoFactory create(Provider<KetoDB> databaseProvider) {
        return new RoomDaoFactory(databaseProvider);
    }

    /**
     * Calls the DataModule object, so no module instance is needed.
     */
    public static FoodRepository proxyProvideDao(KetoDB db) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideFoodDatasource(db));
    }

    @Override
    public FoodRepository get() {
        return proxyProvideDao(databaseProvider.get());
    }
}
