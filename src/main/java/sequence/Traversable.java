/*
 * Minimal sequence contract: anything that can hand out a raw Iterator.
 */
package sequence;

import java.util.Iterator;

public interface Traversable {
   public abstract Iterator iterator();
}
