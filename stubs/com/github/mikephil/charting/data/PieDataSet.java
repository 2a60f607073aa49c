// Stand-in for MPAndroidChart's PieDataSet (see ../charts/PieChart.java).
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The slices of a pie, with their colours (repeated when fewer than slices) and how they are drawn. */
public final class PieDataSet {
    private final List<PieEntry> entries;
    /**
     * Kept but never read here, while the real data set's label is shown in the legend.
     */
    private final String label;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    private float sliceSpace;
    private boolean drawValues = true;
    private float valueTextSize = dpToPx(17f);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** The gap between slices, in dp (at most 20, as in the real library). */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = dpToPx(Math.max(0f, Math.min(20f, spaceDp)));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** The size of the value texts, given in dp and kept in pixels. */
    public void setValueTextSize(float sizeDp) {
        valueTextSize = dpToPx(sizeDp);
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    private static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
