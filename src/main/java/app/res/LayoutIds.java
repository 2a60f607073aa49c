/*
 * Integer resource identifier for one layout, held as a constant.
 */
package app.res;

public abstract class LayoutIds {
	public static final int contentLayout = 2130903044;
}
