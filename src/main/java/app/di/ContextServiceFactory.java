/*
 * Supplies a PermissionChecker by passing a Context to provideStorageRepository on the
 * FoodRepositoryModule instance given at construction. The Context is fetched from its provider on
 * every get() call, and the static proxy lets the same module call be made without a factory.
 */
package app.di;

import android.content.Context;
import app.data.repository.PermissionChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see FoodRepositoryModule#provideStorageRepository
 */
public final class ContextServiceFactory implements Factory<PermissionChecker> {
    private final FoodRepositoryModule module;

    private final Provider<Context> contextProvider;

    public ContextServiceFactory(FoodRepositoryModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(FoodRepositoryModule module,
                                               Provider<Context> contextProvider) {
        return new ContextServiceFactory(module, contextProvider);
    }

    public static PermissionChecker proxyProvideContextService(FoodRepositoryModule module,
                                                               Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideStorageRepository(context));
    }

    @Override
    public PermissionChecker get() {
        // Any exception from the Context provider propagates before the module method runs.
        return proxyProvideContextService(module, contextProvider.get());
    }
}
