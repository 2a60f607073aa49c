/*
 * Holds one ViewModelHolder, created with the module, and every getCache call returns that same
 * object.
 */
package app.di;

import app.event.ViewModelHolder;

public final class CacheModule {
    private final ViewModelHolder cache = new ViewModelHolder();

    public final ViewModelHolder getCache() {
        return cache;
    }
}
