package app.exercise.ui

import android.view.View
import app.diet.ExerciseBase
import app.diet.TimeExercise
import app.diet.TimeMetricType
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class TimeEntryHolder(
    controls: SessionController,
    adapterItem: (position: Int) -> ExerciseBase?,
    view: View
) : BaseViewHolder(
    controls,
    adapterItem,
    FirstValueViews(view),
    null
) {

    init {
        // The views are always FirstValueViews here, since the constructor passes exactly that
        // type.
        val views = viewDelegate as FirstValueViews
        views.firstValueField.addTextChangedListener(
            ExerciseWeightWatcher(this) { value ->
                (adapterItem(adapterPosition) as TimeExercise?)?.let {
                    it.session.time.value = value
                }
            }
        )
        views.firstUnitSpinner.let { spinner ->
            spinner.adapter = MetricSpinnerAdapter(view.context,controls.state)
            spinner.onItemSelectedListener = createSelectionListener { newUnit: TimeMetricType ->
                (adapterItem(adapterPosition) as TimeExercise?)?.let {
                    it.session.time.currentUnitType = newUnit
                    // Rebinding refreshes the displayed value and spinner for the new unit.
                    rebind(it)
                }
            }
        }
    }

    override fun bind(ex: ExerciseBase) {
        bindEntry(ex as TimeExercise)
    }

    fun bindEntry(ex: TimeExercise) {
        val views = viewDelegate as FirstValueViews
        views.firstValueField.setText(ex.session.time.value.formatOneDecimal())
        (views.firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.let { spinnerAdapter ->
            val metricTypes = controls.state.getMinuteMetricsOptions(ex.session.time.type)
            // Replacing items before setSelection keeps the index in line with the list just set.
            spinnerAdapter.items = metricTypes
            // A unit absent from the options gives index -1.
            views.firstUnitSpinner.setSelection(
                metricTypes.indexOf(ex.session.time.currentUnitType)
            )
            // Disable spinner if only one option
            if (spinnerAdapter.count == 1) {
                views.firstUnitSpinner.isClickable = false
                views.firstUnitSpinner.isEnabled = false
            }
        }
    }

}
