/*
 * Declares clear, isEmpty, offer and poll, with poll allowed to throw any Throwable.
 */
package o4;

public interface i_2 {
    void clear();

    boolean isEmpty();

    boolean offer(Object obj);

    Object poll() throws Throwable;
}
