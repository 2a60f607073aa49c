/*
 * Single-method interface whose b returns an f4.h_2.
 */
package o4;

public interface b_2 {
    f4.h_2 b();
}
