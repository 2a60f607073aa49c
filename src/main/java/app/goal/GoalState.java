/*
 * Read view of goal settings: a water-goal amount and a migration flag.
 */
package app.goal;

import store.SettingsState;

public interface GoalState extends SettingsState {

    boolean isFromMigration();

    float getWaterGoal();
}
