/*
 * Wraps the automatic-goals flag in the one decision variant, with equality, hashing and text
 * based on that flag alone.
 */
package app.goals;

public interface AutoGoalsDecision {
    final class AutoGoalsFlag implements app.goals.AutoGoalsDecision {
        private final boolean isGoalsAuto;

        public AutoGoalsFlag(boolean isGoalsAuto) {
            this.isGoalsAuto = isGoalsAuto;
        }

        public final boolean getGoalsAuto() {
            return this.isGoalsAuto;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof app.goals.AutoGoalsDecision.AutoGoalsFlag)) {
                return false;
            } else {
                return this.isGoalsAuto == ((app.goals.AutoGoalsDecision.AutoGoalsFlag)other).isGoalsAuto;
            }
        }

        @Override
        public int hashCode() {
            // Hash 1 for true and 0 for false keeps equal instances hashing alike.
            return this.isGoalsAuto ? 1 : 0;
        }

        @Override
        public String toString() {
            return "AutoGoalsResult(isGoalsAuto=" + this.isGoalsAuto + ')';
        }
    }
}
