/*
 * Spinner adapter that turns a list of metrics into text entries, each labelled through the
 * MetricLabelProvider given at construction.
 */
package app.exercise.ui

import android.content.Context
import app.diet.Metric
import app.tracker.MetricLabelProvider
import ui.UnitSpinnerAdapter

class MetricSpinnerAdapter(
    context: Context,
    private val metricHandler: MetricLabelProvider
) : UnitSpinnerAdapter(context) {

    var items: List<Metric<*>>? = null
        set(value) {
            field = value
            // Assigning null keeps the previous entries; only a non-null list clears and refills
            // the adapter.
            value?.let { metrics ->
                clear()
                addAll(metrics.map { MetricItem(metricHandler.labelFor(it)) })
            }
        }

    class MetricItem(override val itemText: String) : SpinnerItem
}
