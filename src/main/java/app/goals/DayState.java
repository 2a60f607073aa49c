/*
 * Models the stages of loading day data: three singleton markers with private constructors, and
 * Loaded, which carries the FatPercent value and a cached flag.
 */
package app.goals;

import app.nutrition.FatPercent;

public interface DayState {
    final class Empty implements app.goals.DayState {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

    final class Loaded implements app.goals.DayState {
        private final FatPercent day;
        private final boolean cached;

        /**
         * Loaded does not override equals, so two instances with the same day and flag are still
         * different objects.
         */
        public Loaded(FatPercent day, boolean cached) {
            this.day = day;
            this.cached = cached;
        }

        public final FatPercent getDay() {
            return this.day;
        }

        public final boolean isCached() {
            return this.cached;
        }
    }

    final class Failed implements app.goals.DayState {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
        }
    }

    final class Idle implements app.goals.DayState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }
}
