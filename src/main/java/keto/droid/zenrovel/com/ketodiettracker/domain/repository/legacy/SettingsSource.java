/*
 * Contract for a single call that yields a settings string asynchronously as an RxJava Single.
 */
package keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy;

import io.reactivex.rxjava3.core.Single;

public interface SettingsSource {

    Single<String> loadSettings();
}
