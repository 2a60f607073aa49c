/*
 * Redeclares i_2's poll so it throws no checked exceptions.
 */
package o4;

public interface h_2 extends i_2 {
    @Override
    Object poll();
}
