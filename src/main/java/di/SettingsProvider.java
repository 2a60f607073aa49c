/*
 * Returns Providers.getConfig() after passing it through e_2.e, cast back to Dispatchers.
 */
package di;

import d4.c;
import d4.e_2;

import j5.Dispatchers;

public abstract class SettingsProvider implements c {
    public static Dispatchers getSettings() {
        Object checkNotNull = e_2.e(Providers.getConfig());
        return (Dispatchers) checkNotNull;
    }
}
