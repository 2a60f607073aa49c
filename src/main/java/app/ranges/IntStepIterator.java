/*
 * Iterates an int progression from start toward finalElement by step and stops once the final
 * element has been returned; it assumes stepping from start lands exactly on finalElement, since
 * that equality is the only thing that ends it.
 */
package app.ranges;

import java.util.NoSuchElementException;

import app.iteration.IntValueIterator;

public final class IntStepIterator extends IntValueIterator {
    private final int finalElement;
    private boolean hasNext;
    private final int step;
    private int next;

    public IntStepIterator(int start, int finalElement, int step) {
        this.step = step;
        this.finalElement = finalElement;
        boolean hasElements;
        // A positive step needs start <= final; a zero or negative step needs start >= final.
        if (step > 0) {
            hasElements = start <= finalElement;
        } else {
            hasElements = start >= finalElement;
        }

        this.hasNext = hasElements;
        // An empty progression is parked on its final element.
        if (!hasElements) {
            // Parking here means the first nextInt on an empty progression meets the final check
            // and throws, instead of returning start.
            start = this.finalElement;
        }

        this.next = start;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Returning the final element clears hasNext, and any later call throws; for example,
        // start 1, final 5, step 2 yields 1, 3, 5.
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next = this.step + value;
        }

        return value;
    }
}
