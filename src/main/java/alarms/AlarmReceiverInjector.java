/*
 * Static injection helper that stores the given PreferencesRepository in the AlarmReceiver's
 * public preferences field, overwriting any earlier value.
 */
package alarms;

import app.store.PreferencesRepository;

import b4.a_2;

import keto.droid.zenrovel.com.ketodiettracker.presentation.services.AlarmReceiver;

public abstract class AlarmReceiverInjector implements a_2 {
    public static void injectScheduler(AlarmReceiver alarmReceiver, PreferencesRepository preferencesRepository) {
        alarmReceiver.preferences = preferencesRepository;
    }
}
