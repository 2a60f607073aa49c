/*
 * Four settings sections: subscriptions, alarms, version blocker and feedback.
 */
package app.nutrition;

public enum SettingsSection {

    SUBSCRIPTIONS,
    ALARMS,

    VERSION_BLOCKER,
    FEEDBACK
}
