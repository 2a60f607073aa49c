package formatter;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Custom formatter class that allows formatting of axis labels before they are being drawn.
 *
 */
public abstract class AxisValueFormatter {

    /**
     * Called when a value (from labels inside the chart) is formatted before being drawn.
     *
     * @param value The value to be formatted
     * @return The formatted label ready for being drawn
     */
    public abstract String format(float value);




    /**
     * Called when a value is formatted before being drawn.
     *
     * DEFAULT: same as calling format(value)
     *
     * @param value Float: The value to be formatted
     * @param yAxis The axis the value belongs to
     * @return The formatted string label to be drawn
     */
    public String getFormattedValue(float value, PieEntry yAxis) {
        // The entry is ignored by default, so format alone decides the text unless a subclass
        // overrides this.
        return format(value);
    }
}
