/*
 * Exposes CacheModule's stored ViewModelHolder through a static, null-checked provideCache; the
 * class itself is abstract.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.event.ViewModelHolder;

public abstract class CacheFactory implements Factory<ViewModelHolder> {

    public static ViewModelHolder provideCache(CacheModule module) {
        return Preconditions.checkNotNullFromProvides(
                module.getCache());
    }
}
