/*
 * Write-side counterpart of GoalState; GoalSnapshot.Builder routes its setters through one.
 */
package app.goal;

public interface GoalSetter {

    void setWaterGoal(float waterGoal);

    void setFromMigration(boolean fromMigration);
}
