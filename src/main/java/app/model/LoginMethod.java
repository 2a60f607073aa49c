/*
 * Lists four ways of logging in, anonymous among them.
 */
package app.model;

public enum LoginMethod {
    ANONYMOUS,
    USERNAME,
    FACEBOOK,
    INSTAGRAM
}
