/*
 * Offers only a static helper that calls createReader on a supplied ReaderModule and turns a null
 * result into a NullPointerException.
 */
package app.di;

import app.event.DefaultBusHolder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * @see ReaderModule#createReader
 */
public abstract class ReaderProxyFactory implements Factory<DefaultBusHolder> {
    public static DefaultBusHolder proxyProvideReader(ReaderModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createReader());
    }
}
