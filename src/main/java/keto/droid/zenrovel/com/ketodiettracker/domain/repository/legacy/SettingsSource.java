package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import f4.w_2;

/**
 * Loads the language setting and applies it to the region host.
 */
public interface SettingsSource {

    w_2 loadSettings();
}
