/*
 * Read-only Iterator over an Object array that walks the indexes from 0 up to the array length.
 */
package kotlin.jvm.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

final class ArrayIterator implements Iterator, KMappedMarker {
    private int index;
    /**
     * The given array is stored as is, so later changes to its elements show through the iterator.
     */
    private final Object[] array;

    public ArrayIterator(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public Object next() {
        try {
            Object[] objects = this.array;
            int i = this.index;
            this.index = i + 1;
            return objects[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoes the increment so a failed next() leaves index equal to the length and hasNext
            // stays false. With length 2, the third call reads index 2, fails, and index goes back
            // to 2.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
