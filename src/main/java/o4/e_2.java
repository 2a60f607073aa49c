/*
 * Adds to i_2 a method b that takes an int and returns an int.
 */
package o4;

public interface e_2 extends i_2 {
    int b(int i);
}
