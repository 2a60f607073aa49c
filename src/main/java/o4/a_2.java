/*
 * Extends k_2 with one method, d, taking any object and returning a boolean.
 */
package o4;

import f4.k_2;

public interface a_2 extends k_2 {
    boolean d(Object obj);
}
