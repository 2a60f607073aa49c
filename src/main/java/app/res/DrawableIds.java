/*
 * Integer resource identifiers for two drawables, kept as static constants.
 */
package app.res;

public abstract class DrawableIds {
	public static final int iconDrawable = 2131230997;
	public static final int logoDrawable = 2131231082;
}
