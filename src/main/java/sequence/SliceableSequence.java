/*
 * A Traversable that also offers take and drop by a count n, each returning a Traversable.
 */
package sequence;

public interface SliceableSequence extends Traversable {
   public abstract Traversable take(int n);

   public abstract Traversable drop(int n);
}
