/*
 * Builds a ConsumableDatasource from the KetoDB through
 * DataModule.INSTANCE.provideConsumableDatasource, so only a database provider is stored. get()
 * looks up the database on every call and passes it to the static provide method.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.ConsumableDatasource;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

public final class ConsumableDatasourceFactory implements Factory<ConsumableDatasource> {
    private final Provider<KetoDB> dbProvider;

    public ConsumableDatasourceFactory(Provider<KetoDB> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public static ConsumableDatasourceFactory create(Provider<KetoDB> dbProvider) {
        return new ConsumableDatasourceFactory(dbProvider);
    }

    /**
     * Also usable directly with a KetoDB in hand; a null result throws NullPointerException.
     */
    public static ConsumableDatasource provideConsumableDatasource(KetoDB db) {
        return Preconditions.checkNotNullFromProvides(
                DataModule.INSTANCE.provideConsumableDatasource(db)
        );
    }

    @Override
    public ConsumableDatasource get() {
        return ConsumableDatasourceFactory.provideConsumableDatasource(this.dbProvider.get());
    }
}
