/*
 * Returns Providers.getIoScheduler() after passing it through e_2.e, cast back to i0_2.
 */
package di;

import d4.c;
import d4.e_2;

import dd.i0_2;

public abstract class ServiceProvider implements c {
    public static i0_2 getService() {
        Object checkNotNull = e_2.e(Providers.getIoScheduler());
        return (i0_2) checkNotNull;
    }
}
