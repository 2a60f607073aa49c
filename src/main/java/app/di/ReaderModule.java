/*
 * Creates a fresh DefaultBusHolder on each createReader call and needs no dependencies.
 */
package app.di;

import app.event.DefaultBusHolder;

public final class ReaderModule {
    public ReaderModule() {

    }

    public DefaultBusHolder createReader() {
        return new DefaultBusHolder();
    }
}
