package app.exercise.ui

import android.view.View
import app.diet.Exercise
import app.diet.HeightMetricBase
import app.diet.TimeMetricBase
import app.diet.WattsExercise
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

/**
 * Row holder for a WattsExercise: the first field edits time and the second edits energy effort,
 * each with its own unit spinner.
 */
class MeasureViewHolder(controls: SessionController, adapterItem: (Int)-> Exercise?,
                        view: View
) : BaseViewHolder(controls, adapterItem, SecondValueHolder(view)) {

    init {
        (viewDelegate as SecondValueHolder).apply {
            // Listeners look up the item by adapterPosition on each change, so edits always land
            // on whatever item the holder is bound to at that moment.
            firstValueField.addTextChangedListener(ExerciseWeightWatcher(this@MeasureViewHolder){ value ->
                adapterItem.invoke(adapterPosition)?.let {
                    (it as WattsExercise).params.time.value = value
                }
            })
            secondValInput.addTextChangedListener(ExerciseWeightWatcher(this@MeasureViewHolder){ value ->
                adapterItem.invoke(adapterPosition)?.let {
                    (it as WattsExercise).params.energyEffort.value = value
                }
            })

            firstUnitSpinner.apply {
                adapter = MetricSpinnerAdapter(view.context, controls.getOptionProvider())
                // Changing a unit only updates the stored metric; unlike ReadingViewHolder,
                // nothing is rebound, so the description is not refreshed here.
                onItemSelectedListener =  createSelectionListener<TimeMetricBase>{ metric ->
                    adapterItem.invoke(adapterPosition)?.let {
                        (it as WattsExercise).params.time.metric = metric

                    }
                }
            }

            secondValUnitInput.apply {
                adapter = MetricSpinnerAdapter(view.context, controls.getOptionProvider())
                onItemSelectedListener =  createSelectionListener<HeightMetricBase>{ metric ->
                    adapterItem.invoke(adapterPosition)?.let {
                        (it as WattsExercise).params.energyEffort.metric = metric
                    }

                }
            }
        }
    }

    override fun bindItem(item: Exercise?) {
        // Throws ClassCastException if this holder is bound to anything but a non-null
        // WattsExercise.
        var measureExer = item as WattsExercise
        bindValues(measureExer)
    }

    /**
     * Fills the value fields and unit spinners from [ex].
     */
    open fun bindValues(ex: WattsExercise) {
        (viewDelegate as SecondValueHolder).apply {
            firstValueField.setText(formatOneDecimal(ex.params.time.value))
            (firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.also {
                // The options depend on the item's metricType, so the list is replaced on every
                // bind because the holder may be recycled across items.
                val options = controls.getOptionProvider().minuteOptions(ex.params.time.metricType)
                it.items = options
                // If the metric is not among the options, indexOf gives -1.
                firstUnitSpinner.setSelection(options.indexOf(ex.params.time.metric))
                // A single option leaves nothing to choose, so the spinner is locked. It is never
                // re-enabled here, so a recycled holder stays locked.
                if (it.count == 1 ) {
                    firstUnitSpinner.isClickable = false
                    firstUnitSpinner.isEnabled = false
                }
            }

            secondValInput.setText(formatOneDecimal(ex.params.energyEffort.value))
            (secondValUnitInput.adapter as? MetricSpinnerAdapter)?.also {
                val options = controls.getOptionProvider().wattOptions(ex.params.energyEffort.metricType)
                it.items = options
                secondValUnitInput.setSelection(options.indexOf(ex.params.energyEffort.metric))
                if (it.count == 1 ) {
                    secondValUnitInput.isClickable = false
                    secondValUnitInput.isEnabled = false
                }
            }
        }
    }
}
