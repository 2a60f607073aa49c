/*
 * Two scaling choices, FILL or FIT, carrying no data or behaviour.
 */
package ui.layout;

public enum ScaleMode {
    FILL,
    FIT
}
