/*
 * Single-method interface whose a returns an f4.p_2.
 */
package o4;

import f4.p_2;

public interface c {
    p_2 a();
}
