/*
 * Static accessors used by the di providers: one returns the shared AppConfig.dispatchers value,
 * and two return what c1_2.a() and c1_2.c() give.
 */
package di;

import app.activity.AppConfig;

import dd.c1_2;
import dd.i0_2;

import j5.Dispatchers;

public final class Providers {
    public static final Providers INSTANCE = new Providers();

    private Providers() {
    }

    public static final Dispatchers getConfig() {
        return AppConfig.dispatchers;
    }

    public static final i0_2 getMainScheduler() {
        return c1_2.a();
    }

    public static final i0_2 getIoScheduler() {
        return c1_2.c();
    }
}
