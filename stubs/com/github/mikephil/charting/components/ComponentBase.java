// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served by JitPack only): the
// base of a chart's parts, which can be switched off.
package com.github.mikephil.charting.components;

/** A part of a chart that is drawn only while enabled. */
public abstract class ComponentBase {
    /**
     * Only this flag is kept; the real base also holds offsets, text size and colour.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
