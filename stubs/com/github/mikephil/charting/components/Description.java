// Stand-in for MPAndroidChart's Description (see ComponentBase.java).
package com.github.mikephil.charting.components;

/** The chart's description text; the app only switches it off. */
public final class Description extends ComponentBase {
}
