/*
 * Whether an item is being created, edited or copied.
 */
package app.mode;

public enum EditMode {
    NEW, EDIT, COPY
}
