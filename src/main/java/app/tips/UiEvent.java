/*
 * Groups the UI events of this package as implementations of one interface, so a receiver can
 * branch on the concrete type: a stateless no-op, a scroll to a list position, and a tip marked
 * read by its id. The two events carrying a value compare, hash and print by that value alone, so
 * two events with the same payload are interchangeable.
 */
package app.tips;

public interface UiEvent {
    /**
     * The private constructor leaves INSTANCE as the only NoOp, and with no equals override its
     * equality is identity.
     */
    public static final class NoOp implements UiEvent {
        public static final NoOp INSTANCE = new NoOp();

        private NoOp() {
        }
    }

    public static final class ScrollToPosition implements UiEvent {
        private final int position;

        public ScrollToPosition(int position) {
            this.position = position;
        }

        public final int getPosition() {
            return this.position;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof UiEvent.ScrollToPosition)) {
                return false;
            } else {
                UiEvent.ScrollToPosition event = (UiEvent.ScrollToPosition)other;
                return this.position == event.position;
            }
        }

        /**
         * The position itself serves as the hash, so equal positions always hash equally.
         */
        public int hashCode() {
            return this.position;
        }

        public String toString() {
            return "SmoothScrollToPosition(position=" + this.position + ")";
        }
    }

    public static final class TipRead implements UiEvent {
        private final long tipId;

        public TipRead(long tipId) {
            this.tipId = tipId;
        }

        public final long getTipId() {
            return this.tipId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof UiEvent.TipRead)) {
                return false;
            } else {
                UiEvent.TipRead event = (UiEvent.TipRead)other;
                return this.tipId == event.tipId;
            }
        }

        /**
         * Long.hashCode folds the 64-bit id into an int by XOR of its two halves, consistent with
         * equality on tipId.
         */
        public int hashCode() {
            return Long.hashCode(this.tipId);
        }

        public String toString() {
            return "TipRead(tipId=" + this.tipId + ")";
        }
    }
}
