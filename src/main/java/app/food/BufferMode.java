/*
 * A two-value mode, either BUFFER or SEARCH.
 */
package app.food;

public enum BufferMode {
    BUFFER,
    SEARCH
}
