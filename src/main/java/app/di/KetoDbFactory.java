/*
 * Builds the KetoDB by passing a Context to provideKetoDatabase on a DatabaseModule; several
 * factories here, such as SettingsDaoFactory and RepositoryFactory, take a Provider<KetoDB> of
 * this type. get() caches nothing and calls the module method every time it runs.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;

/**
 * @see DatabaseModule#provideKetoDatabase
 */
public final class KetoDbFactory implements Factory<KetoDB> {
    private final DatabaseModule module;

    private final Provider<Context> contextProvider;

    public KetoDbFactory(DatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static KetoDbFactory create(DatabaseModule module, Provider<Context> contextProvider) {
        return new KetoDbFactory(module, contextProvider);
    }

    public static KetoDB proxyProvideKetoDb(DatabaseModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideKetoDatabase(context));
    }

    @Override
    public KetoDB get() {
        return proxyProvideKetoDb(module, contextProvider.get());
    }
}
