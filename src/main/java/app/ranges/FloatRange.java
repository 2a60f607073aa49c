/*
 * Implements a closed float range from start to endInclusive that answers membership, emptiness
 * and equality; the Comparable-typed methods unbox through Number and then use the float versions.
 */
package app.ranges;

final class FloatRange implements ComparableRange {
    private final float endInclusive;
    private final float start;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean lessThanOrEqual(Comparable min, Comparable value) {
        // Throws ClassCastException if either argument is not a Number.
        return this.lessThanOrEqual(((Number)min).floatValue(), ((Number)value).floatValue());
    }

    public boolean contains(float value) {
        float lower = this.start;
        boolean result = false;
        // Any comparison with NaN is false, so NaN is never contained; for example, 1.5 in 1..2
        // passes both checks, while 3 fails the upper one.
        if (value >= lower) {
            if (value <= this.endInclusive) {
                result = true;
            }

            return result;
        } else {
            return false;
        }
    }

    @Override
    public Float getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public Float getStart() {
        return this.start;
    }

    public boolean lessThanOrEqual(float a, float b) {
        return a <= b;
    }

    @Override
    public boolean contains(Comparable value) {
        return this.contains(((Number)value).floatValue());
    }

    // Two empty ranges are equal whatever their bounds.
    @Override
    public boolean equals(Object other) {
        boolean endsEqual = true;
        boolean result = false;
        if (other instanceof FloatRange) {
            boolean startsEqual;
            // Bounds are compared only when at least one side is non-empty; for example, 5..1
            // equals 9..2 because both are empty.
            if (!this.isEmpty() || !((FloatRange)other).isEmpty()) {
                float ownBound = this.start;
                float otherBound = ((FloatRange)other).start;
                // Plain != treats 0.0 and -0.0 as the same bound.
                if (ownBound != otherBound) {
                    startsEqual = false;
                } else {
                    startsEqual = true;
                }

                if (!startsEqual) {
                    return result;
                }

                ownBound = this.endInclusive;
                otherBound = ((FloatRange)other).endInclusive;
                if (ownBound != otherBound) {
                    endsEqual = false;
                }

                if (!endsEqual) {
                    return result;
                }
            }

            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, matching equals, which treats all empty ranges as one.
        return this.isEmpty() ? -1 : Float.hashCode(this.start) * 31 + Float.hashCode(this.endInclusive);
    }

    @Override
    public boolean isEmpty() {
        // Negating <= rather than testing > makes a range empty when either bound is NaN.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public String toString() {
        // Prints the bounds joined by two dots, for example 1.0..2.5.
        return this.start + ".." + this.endInclusive;
    }
}
