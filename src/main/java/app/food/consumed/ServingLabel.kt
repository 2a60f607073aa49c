/*
 * Wraps a `Serving` as a spinner item. Equality and the hash are taken from the wrapped serving.
 * The displayed text is the result of `toString`.
 */
package app.food.consumed

import app.nutrition.Serving
import ui.UnitSpinnerAdapter

class ServingLabel(private val label: Serving) : UnitSpinnerAdapter.SpinnerItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServingLabel) return false

        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        return label.hashCode()
    }

    override val itemText: String get() {
        return toString()
    }

    override fun toString(): String {
        // Any description other than "currentServing" is returned unchanged. For "currentServing",
        // example: with 2.0 units and the description "2.0 cup", the prefix "2.0 " is stripped
        // before the comparison below.
        var labelText = label.numberOfUnits.toString()
        var serving = label.servingDescription

        var measured = label.measurementDescription
        if (measured == "currentServing") {
            // If the description is shorter than the unit text, `substring` throws; the exception
            // is swallowed and `serving` keeps the full description.
            try {
                // strip the leading unit count from the description
                val prefix = label.servingDescription.substring(0, labelText.length)
                serving = serving.replace("$prefix ", "")

            } catch (e: Exception) {
            }

            // If `serving` still equals "currentServing", the metric amount is appended, as in
            // "currentServing(100.0 g)". A zero metric amount leaves the bare word.
            if (serving == "currentServing") {
                if (label.metricServingAmount != 0f) {
                    serving = "${label.metricServingAmount} ${label.metricServingUnit}"
                    measured =

                            "$measured($serving)"
                }
            } else {
                // This branch appends the unstripped `servingDescription`, not the stripped
                // `serving`.
                measured = String.format("%s(%s)", measured, label.servingDescription)
            }

        }

        return measured
    }
}
