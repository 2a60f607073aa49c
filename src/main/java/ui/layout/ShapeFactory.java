/*
 * Static helper that wraps an int in a new Dimension.Px on each call.
 */
package ui.layout;

public abstract class ShapeFactory {
    public static final Dimension.Px create(int i) {
        return new Dimension.Px(i);
    }
}
