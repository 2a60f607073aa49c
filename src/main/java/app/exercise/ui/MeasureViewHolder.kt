/*
 * A row holder for WattsExercise items that pairs a time value with an energy-effort value. Init
 * wires both text fields and both unit spinners, so edits write straight into the item fetched by
 * adapter position. bindItem later fills the values and unit choices back from that item.
 */
package app.exercise.ui

import android.view.View
import app.diet.Exercise
import app.diet.HeightMetricBase
import app.diet.TimeMetricBase
import app.diet.WattsExercise
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class MeasureViewHolder(controls: SessionController, adapterItem: (Int)-> Exercise<*>?,
                        view: View
) : BaseViewHolder(controls, adapterItem, SecondValueHolder(view)) {

    init {
        (viewDelegate as SecondValueHolder).apply {
            // Each edit sets the time's last input on the current item. The cast throws if the
            // provider returns a different exercise type for this row.
            firstValueField.addTextChangedListener(ExerciseWeightWatcher(this@MeasureViewHolder){ value ->
                adapterItem.invoke(adapterPosition)?.let {
                    (it as WattsExercise).session.time.setLastInput(value)
                }
            })
            secondValInput.addTextChangedListener(ExerciseWeightWatcher(this@MeasureViewHolder){ value ->
                adapterItem.invoke(adapterPosition)?.let {
                    (it as WattsExercise).session.energyEffort.setLastInput(value)
                }
            })

            firstUnitSpinner.apply {
                adapter = MetricSpinnerAdapter(view.context, controls.state)
                // A unit pick only sets the metric. Unlike ReadingViewHolder, no rebind follows,
                // so the description keeps its old text until the next bind.
                onItemSelectedListener =  createSelectionListener<TimeMetricBase>{ metric ->
                    adapterItem.invoke(adapterPosition)?.let {
                        (it as WattsExercise).session.time.setMetric(metric)

                    }
                }
            }

            spnSecondValUnitInput.apply {
                adapter = MetricSpinnerAdapter(view.context, controls.state)
                onItemSelectedListener =  createSelectionListener<HeightMetricBase>{ metric ->
                    adapterItem.invoke(adapterPosition)?.let {
                        (it as WattsExercise).session.energyEffort.setMetric(metric)
                    }

                }
            }
        }
    }

    override fun bindItem(item: Exercise<*>?) {
        var measureExer = item as WattsExercise
        bindValues(measureExer)
    }

    /**
     * Fills the value fields and unit spinners from [ex].
     */
    open fun bindValues(ex: WattsExercise) {
        (viewDelegate as SecondValueHolder).apply {
            firstValueField.setText(ex.session.time.value.formatOneDecimal())
            (firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.also {
                // Options come from the controller state for the item's time metric. The spinner
                // selects the index of currentMetric, which indexOf gives as -1 when that metric
                // is not in the list.
                val options = controls.state.minuteOptions(ex.session.time.metric)
                it.items = options
                // Locking only when exactly one option exists keeps a recycled holder from staying
                // disabled after it shows a multi-option row.
                firstUnitSpinner.setSelection(options.indexOf(ex.session.time.currentMetric))
                // A single option leaves nothing to choose, so the spinner is locked; otherwise it
                // is unlocked again, since the holder may be recycled.
                firstUnitSpinner.isClickable = it.count != 1
                firstUnitSpinner.isEnabled = it.count != 1
            }

            // The energy effort repeats the same steps, with its options taken from wattOptions.
            secondValInput.setText(ex.session.energyEffort.value.formatOneDecimal())
            (spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.also {
                val options = controls.state.wattOptions(ex.session.energyEffort.metric)
                it.items = options
                spnSecondValUnitInput.setSelection(options.indexOf(ex.session.energyEffort.currentMetric))
                spnSecondValUnitInput.isClickable = it.count != 1
                spnSecondValUnitInput.isEnabled = it.count != 1
            }
        }
    }
}
