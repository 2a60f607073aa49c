/*
 * Supplies an AppOptionsDao by handing a Context to AppRepositoryModule.providePreferencesStore.
 * get() resolves the Context and defers to the static provideAppOptionsDao.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.settings2.AppOptionsDao;

public final class AppOptionsDaoFactory implements Factory<AppOptionsDao> {
    private final AppRepositoryModule module;
    private final Provider<Context> contextProvider;

    public AppOptionsDaoFactory(AppRepositoryModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppOptionsDaoFactory create(AppRepositoryModule module, Provider<Context> contextProvider) {
        return new AppOptionsDaoFactory(module, contextProvider);
    }

    /**
     * A null dao is turned into a NullPointerException by the check rather than being returned, so
     * callers never receive null.
     */
    public static AppOptionsDao provideAppOptionsDao(AppRepositoryModule module, Context context) {
        AppOptionsDao dao = module.providePreferencesStore(context);
        return Preconditions.checkNotNullFromProvides(dao);
    }

    @Override
    public AppOptionsDao get() {
        return provideAppOptionsDao(module, contextProvider.get());
    }
}
