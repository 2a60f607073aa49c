/*
 * Lists three screen sets, with the first named as the default.
 */
package app.model;

public enum ScreenSet {
    SCREEN_SET_1_DEFAULT,
    SCREEN_SET_2,
    SCREEN_SET_3
}
