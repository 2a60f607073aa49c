/*
 * Edits a TimeExercise through a single row, a number field with a unit spinner for the session's
 * time. Listeners set up in init write each edit into currentExercise.session.time. bind copies an
 * exercise's stored input and unit choice into the views, and showErrors shakes the row when a
 * TimeField is reported.
 */
package app.activity.edit

import android.view.View
import app.diet.MetricConvertableField
import app.diet.TimeExercise
import app.diet.TimeField
import app.exercise.ui.MetricSpinnerAdapter
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class SingleRowPresenter(
    parentDialog: ActivityEditDialog,
    view: View
) : BaseExerciseEditor<TimeExercise, FirstValueEditorDelegate>(parentDialog, FirstValueEditorDelegate(view, parentDialog.wobbleAnimation)) {

    init {
        viewDelegate.run {
            // The lambda reads currentExercise only when the text changes, so input reaches
            // whichever exercise was bound last.
            firstValueInput.addTextChangedListener(ExerciseWeightWatcher(this@SingleRowPresenter) {
                currentExercise.session.time.setLastInput(it)
            })
            firstValueUnit.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
            firstValueUnit.onItemSelectedListener = createSelectionListener { it: app.diet.TimeMetricBase ->
                currentExercise.session.time.setMetric(it)
            }
        }

    }

    override fun bind(ex: TimeExercise) {
        viewDelegate.run {
            with(ex.session) {

                val secondVal = time
                firstValueInput.setText(secondVal.lastInputValue.formatOneDecimal())
                (firstValueUnit.adapter as? MetricSpinnerAdapter)?.let {
                    // The selection is the index of currentMetric within these options. Locking is
                    // one-way here: no branch in this method re-enables the spinner.
                    val options = parentDialog.spinnerAdapterFactory.minuteOptions(secondVal.metric)
                    it.items = options
                    firstValueUnit.setSelection(options.indexOf(secondVal.currentMetric))

                    // With a single option there is nothing to choose, so the spinner is locked
                    if (it.count == 1) {
                        firstValueUnit.isClickable = false
                        firstValueUnit.isEnabled = false
                    }
                }
            }
        }
    }

    override fun showErrors(values: List<MetricConvertableField<*>>) {
        viewDelegate.run {
            values.forEach {

                // Only TimeField entries have an effect; other field types pass through.
                when (it) {
                    is TimeField -> {
                        wobble(firstValueInput)
                    }

                }

            }
        }
    }

}
