/*
 * Static factory that returns an ArrayIterator for a non-null Object array.
 */
package kotlin.jvm.internal;

import java.util.Iterator;

public abstract class ArrayIterators {
    public static final Iterator iterator(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return new ArrayIterator(array);
    }
}
