// Stand-in for MPAndroidChart's PieEntry (see ../charts/PieChart.java).
package com.github.mikephil.charting.data;

/** One slice's value. */
public final class PieEntry {
    /**
     * Only the value is kept; the real entry can also carry a label, an icon and data.
     */
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
