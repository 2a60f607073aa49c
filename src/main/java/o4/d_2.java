/*
 * Combines e_2 and i4.c into one interface with no added members.
 */
package o4;

public interface d_2 extends e_2, i4.c {}
