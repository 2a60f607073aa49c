/*
 * Row view holder for a time-based exercise, with one numeric field and a unit spinner. Both are
 * wired once at construction to write changes back into the exercise found at the holder's current
 * adapter position. Binding fills the field with the time value to one decimal, refills the
 * spinner with the unit options for that metric and selects the current unit.
 */
package app.exercise.ui

import android.view.View
import app.diet.Exercise
import app.diet.TimeExercise
import app.diet.TimeMetricBase
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class TimeEntryHolder(
    controls: SessionController,
    adapterItem: (position: Int) -> Exercise<*>?,
    view: View
) : BaseViewHolder(
    controls,
    adapterItem,
    FirstValueViews(view)
) {

    init {
        val views = viewDelegate as FirstValueViews
        views.firstValueField.addTextChangedListener(
            ExerciseWeightWatcher(this) { value ->
                (adapterItem(adapterPosition) as TimeExercise?)?.let {
                    it.session.time.setLastInput(value)
                }
            }
        )
        views.firstUnitSpinner.let { spinner ->
            spinner.adapter = MetricSpinnerAdapter(view.context,controls.state)
            // A unit change stores the new metric and then rebinds the row with the item.
            spinner.onItemSelectedListener = createSelectionListener { newUnit: TimeMetricBase ->
                (adapterItem(adapterPosition) as TimeExercise?)?.let {
                    it.session.time.setMetric(newUnit)
                    rebind(it)
                }
            }
        }
    }

    override fun bindItem(ex: Exercise<*>?) {
        bindEntry(ex as TimeExercise)
    }

    fun bindEntry(ex: TimeExercise) {
        val views = viewDelegate as FirstValueViews
        views.firstValueField.setText(ex.session.time.value.formatOneDecimal())
        (views.firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.let { spinnerAdapter ->
            val metricTypes = controls.state.minuteOptions(ex.session.time.metric)
            spinnerAdapter.items = metricTypes
            views.firstUnitSpinner.setSelection(
                metricTypes.indexOf(ex.session.time.currentMetric)
            )
            // Disable spinner if only one option
            val selectable = spinnerAdapter.count != 1
            views.firstUnitSpinner.isClickable = selectable
            views.firstUnitSpinner.isEnabled = selectable
        }
    }

}
