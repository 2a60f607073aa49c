/*
 * Holds a fixed GoalState that can only be produced through its Builder, since the constructor is
 * private. The Builder's setters delegate to an anonymous GoalSetter that writes the builder's own
 * fields. build then copies those fields into a new snapshot, so one builder can produce several
 * independent snapshots.
 */
package app.goal;

import app.store.Validations;

public final class GoalSnapshot implements GoalState {

    // Vars.
    // -------------------------------------------------------------------------------------------------------------------------------------

    private boolean flag;
    /**
     * build always overwrites this, so the default that takes effect is the builder's field.
     */
    private float waterGoal = 2000f;
    private boolean fromMigration;

    // Constructor.
    // -------------------------------------------------------------------------------------------------------------------------------------

    private GoalSnapshot() {
    }

    /**
     * Each call starts from defaults: a water goal of 2000 and a migration flag of false.
     */
    public static Builder builder() {
        return new Builder();
    }

    // GoalState implementation.
    // -------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean isFromMigration() {
        return fromMigration;
    }

    @Override
    public float getWaterGoal() {
        return waterGoal;
    }

    // Builder.
    // -------------------------------------------------------------------------------------------------------------------------------------

    public static class Builder extends Validations {

        // Vars.
        // ---------------------------------------------------------------------------------------------------------------------------------

        private boolean flag;
        private boolean fromMigration;
        private GoalSetter setter;
        /**
         * Kept when setWaterGoal is never called; GoalPreferences.buildGoal always calls it.
         */
        private float waterGoal = 2000f;

        // Constructor.
        // ---------------------------------------------------------------------------------------------------------------------------------

        public Builder() {
            // Builder.this is needed because the parameter waterGoal shadows the field. In
            // setFromMigration the parameter is named flag, so it shadows the builder's flag field
            // and the write goes to fromMigration.
            setter = new GoalSetter() {

                @Override
                public void setWaterGoal(float waterGoal) {
                    Builder.this.waterGoal = waterGoal;
                }

                @Override
                public void setFromMigration(boolean flag) {
                    fromMigration = flag;
                }
            };
        }

        // API.
        // ---------------------------------------------------------------------------------------------------------------------------------

        public GoalState build() {
            GoalSnapshot snapshot = new GoalSnapshot();
            // The float is boxed for requireNonNegative, inherited from Validations, and its
            // result is cast back to Float and unboxed. A null result would throw
            // NullPointerException, and a result of another type would throw ClassCastException.
            snapshot.waterGoal = (Float) requireNonNegative(waterGoal);
            snapshot.flag = flag;
            snapshot.fromMigration = fromMigration;
            return snapshot;
        }

        // Mutator.
        // ---------------------------------------------------------------------------------------------------------------------------------

        public Builder setFromMigration(boolean fromMigration) {
            setter.setFromMigration(fromMigration);
            return this;
        }

        public Builder setWaterGoal(float waterGoal) {
            setter.setWaterGoal(waterGoal);
            return this;
        }
    }
}
