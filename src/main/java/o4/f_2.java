/*
 * Joins e_2 with nd.c, adding no members of its own.
 */
package o4;

public interface f_2 extends e_2, nd.c {}
