/*
 * Three matching modes with no data or behaviour attached.
 */
package ui.layout;

public enum MatchMode {
    EXACT,
    INEXACT,
    AUTOMATIC
}
