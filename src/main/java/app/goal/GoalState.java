package app.goal;

import store.Store;

/**
 * Read view of goal values, backed by live preferences or by a built snapshot.
 */
public interface GoalState extends Store {

    boolean isFromMigration();

    float getWaterGoal();
}
