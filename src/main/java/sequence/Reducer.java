/*
 * Consumes a Traversable through the subclass's consumeIterator. consume turns any non-suspended
 * result into UnitValue, while a suspension marker is passed back unchanged.
 */
package sequence;

import java.util.Iterator;

import base.UnitValue;
import coroutine.Continuation;
import intrinsic.CoroutineSuspendedHolder;

public abstract class Reducer {
   public abstract Object step(Object value, Continuation continuation);

   /**
    * Only the marker is checked. Any other value consumeIterator returns is discarded.
    */
   public final Object consume(Traversable sequence, Continuation completion) {
      Object result = consumeIterator(sequence.iterator(), completion);
      // A suspended call hands its marker back; otherwise the work is complete.
      return result == CoroutineSuspendedHolder.suspendedMarker() ? result : UnitValue.INSTANCE;
   }

   public abstract Object consumeIterator(Iterator iterator, Continuation continuation);
}
