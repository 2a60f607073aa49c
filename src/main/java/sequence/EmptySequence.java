/*
 * A shared empty sequence: iterating yields no elements, and take or drop with any n returns the
 * same single instance.
 */
package sequence;

import java.util.Iterator;

import collection.NoElementIterator;

final class EmptySequence implements Traversable, SliceableSequence {
   public static final EmptySequence INSTANCE = new EmptySequence();

   private EmptySequence() {}

   public Iterator iterator() {
      return NoElementIterator.INSTANCE;
   }

   public EmptySequence drop(int n) {
      return INSTANCE;
   }

   public EmptySequence take(int n) {
      return INSTANCE;
   }
}
