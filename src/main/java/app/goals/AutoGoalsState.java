/*
 * Carries the automatic-goals outcome as a state value whose equality, hash and text depend only
 * on the flag.
 */
package app.goals;

public interface AutoGoalsState {
    final class AutoGoalsResult implements app.goals.AutoGoalsState {
        private final boolean isGoalsAuto;

        public AutoGoalsResult(boolean isGoalsAuto) {
            this.isGoalsAuto = isGoalsAuto;
        }

        public final boolean getGoalsAuto() {
            return this.isGoalsAuto;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof app.goals.AutoGoalsState.AutoGoalsResult)) {
                // Only another AutoGoalsResult can be equal; an AutoGoalsFlag holding the same
                // value is rejected.
                return false;
            } else {
                return this.isGoalsAuto == ((app.goals.AutoGoalsState.AutoGoalsResult)other).isGoalsAuto;
            }
        }

        @Override
        public int hashCode() {
            // Written as a branch, this gives the same 1-or-0 hash that the decision flag uses, so
            // equal results hash alike.
            boolean goalsAuto = this.isGoalsAuto;
            int hash = 0;
            if (goalsAuto) {
                hash = 1;
            }

            return hash;
        }

        @Override
        public String toString() {
            return "AutoGoalsResult(isGoalsAuto=" + this.isGoalsAuto + ')';
        }
    }
}
