/*
 * Edits a watts exercise with two value rows: a duration with a time unit and an effort with a
 * power unit. The init block wires each row's text watcher and unit spinner to write straight into
 * currentExercise.session. showCardioExercise works the other way, filling text and spinner
 * options from the exercise when it is bound. showErrors maps each failing field back to the row
 * that should wobble.
 */
package app.activity.edit

import android.view.View
import app.diet.HeightField
import app.diet.MetricConvertableField
import app.diet.HeightMetricBase as PowerMetric
import app.diet.TimeField
import app.diet.TimeMetricBase as TimeMetric
import app.diet.WattsExercise
import app.exercise.ui.MetricSpinnerAdapter
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

/**
 * Allows editing exercises with custom watt value
 */
class CardioEditor(parentDialog: ActivityEditDialog,
                   view: View)
    : BaseExerciseEditor<WattsExercise, SecondValueViewDelegate>(parentDialog, SecondValueViewDelegate(view, parentDialog.wobbleAnimation)) {
    override fun bind(exercise: WattsExercise) = showCardioExercise(exercise)

    init {
        // Each edit to the duration text is stored as session.time's last input, so save reads
        // what is on screen without a separate read-back step.
        viewDelegate.firstValueInput.addTextChangedListener(ExerciseWeightWatcher(this) { value ->
            (currentExercise as WattsExercise).session.time.setLastInput(value)
        })

        viewDelegate.firstValueUnit.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
        viewDelegate.firstValueUnit.onItemSelectedListener = createSelectionListener { metric: TimeMetric ->
            (currentExercise as WattsExercise).session.time.setMetric(metric)
        }

        // wire second value
        viewDelegate.secondValInput.addTextChangedListener(ExerciseWeightWatcher(this) { value ->
            (currentExercise as WattsExercise).session.energyEffort.setLastInput(value)
        })

        viewDelegate.spnSecondValUnitInput.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
        // Effort unit choices come from the wattOptions list and are typed here as PowerMetric,
        // the alias this file gives HeightMetricBase.
        viewDelegate.spnSecondValUnitInput.onItemSelectedListener = createSelectionListener { metric: PowerMetric ->
            (currentExercise as WattsExercise).session.energyEffort.setMetric(metric)
        }
    }

    override fun showErrors(values: List<MetricConvertableField<*>>) {
        values.forEach {
            // A TimeField flags the duration box and a HeightField flags the effort box. Any other
            // field type returns from this lambda only, so the loop moves on without wobbling
            // anything.
            val targetView = when (it) {
                is TimeField -> viewDelegate.firstValueInput
                is HeightField -> viewDelegate.secondValInput
                else -> return@forEach
            }

            viewDelegate.wobble(targetView)
        }
    }

    fun showCardioExercise(ex: WattsExercise) {
        with (ex.session) {
            viewDelegate.firstValueInput.setText(time.lastInputValue.formatOneDecimal())
        }

        (viewDelegate.firstValueUnit.adapter as? MetricSpinnerAdapter)?.let {
            // The options come from the field's metric, and the selection is its currentMetric's
            // position in that list, so the spinner opens on the unit last used.
            val items = parentDialog.spinnerAdapterFactory.minuteOptions(ex.session.time.metric)
            it.items = items
            viewDelegate.firstValueUnit.setSelection(items.indexOf(ex.session.time.currentMetric))

            // if there is only one option, spinner should not be clickable
            if (it.count == 1) {
                viewDelegate.firstValueUnit.isClickable = false
                viewDelegate.firstValueUnit.isEnabled = false
            }
        }

        // Effort is shown with one decimal, the same formatting as duration. Because setText fires
        // text watchers, the effort watcher receives this value as a text change.
        viewDelegate.secondValInput.setText(ex.session.energyEffort.lastInputValue.formatOneDecimal())

        (viewDelegate.spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            val items = parentDialog.spinnerAdapterFactory.wattOptions(ex.session.energyEffort.metric)
            it.items = items
            viewDelegate.spnSecondValUnitInput.setSelection(items.indexOf(ex.session.energyEffort.currentMetric))

            // if there is only one option, spinner should not be clickable
            if (it.count == 1) {
                viewDelegate.spnSecondValUnitInput.isClickable = false
                viewDelegate.spnSecondValUnitInput.isEnabled = false
            }
        }
    }
}
