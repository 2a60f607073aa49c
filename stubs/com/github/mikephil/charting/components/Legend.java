// Stand-in for MPAndroidChart's Legend (see ComponentBase.java).
package com.github.mikephil.charting.components;

/** The chart's legend; the app only switches it off. */
public final class Legend extends ComponentBase {
}
