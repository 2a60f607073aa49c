/*
 * Mirrors the day states for a plan: Empty, Failed and Idle are single instances, while Ready
 * carries a WeightModel and a cached flag.
 */
package app.goals;

import app.nutrition.WeightModel;

public interface PlanState {
    final class Empty implements app.goals.PlanState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

    /**
     * Ready keeps Object equality, so each Ready differs from every other; the singletons can be
     * matched by identity or instanceof.
     */
    final class Ready implements app.goals.PlanState {
        private final WeightModel plan;
        private final boolean cached;

        public Ready(WeightModel plan, boolean cached) {
            this.plan = plan;
            this.cached = cached;
        }

        public final WeightModel getPlan() {
            return this.plan;
        }

        public final boolean isCached() {
            return this.cached;
        }
    }

    final class Failed implements app.goals.PlanState {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
        }
    }

    final class Idle implements app.goals.PlanState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }
}
