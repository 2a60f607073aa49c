/*
 * Edits a SpeedExercise through two input rows, each a number field with a unit spinner: the first
 * row holds the session's time and the second its distance. The init block wires the views once,
 * so edits in the text fields and spinners write straight into currentExercise.session. bind later
 * pushes a given exercise's stored inputs and unit choices back into those same views.
 * getSubtitleText prefers a pace built from the session's derived values, and showErrors shakes
 * the row tied to each reported field.
 */
package app.activity.edit

import android.view.View
import app.diet.MetricConvertableField
import app.diet.SpeedExercise
import app.diet.TimeField
import app.diet.WeightField
import app.exercise.ui.MetricSpinnerAdapter
import app.helpers.formatOneDecimal
import app.helpers.formatPace
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class DualRowPresenter(
    parentDialog: ActivityEditDialog,
    view: View
) : BaseExerciseEditor<SpeedExercise, SecondValueViewDelegate>(parentDialog, SecondValueViewDelegate(view, parentDialog.wobbleAnimation)) {

    init {


        viewDelegate.run {
            // The lambda reads currentExercise only when the text changes, so typed input reaches
            // whichever exercise was bound last, not the one present at construction.
            firstValueInput.addTextChangedListener(ExerciseWeightWatcher(this@DualRowPresenter) {
                currentExercise.session.time.setLastInput(it)
            })

            // Each spinner gets its own adapter, so bind can replace the items of each row
            // separately.
            firstValueUnit.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
            firstValueUnit.onItemSelectedListener = createSelectionListener { it: app.diet.TimeMetricBase ->
                currentExercise.session.time.setMetric(it)
            }


            secondValInput.addTextChangedListener(ExerciseWeightWatcher(this@DualRowPresenter) {
                currentExercise.session.distance.setLastInput(it)
            })
            spnSecondValUnitInput.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
            spnSecondValUnitInput.onItemSelectedListener = createSelectionListener { it: app.diet.DistanceMetricBase ->
                currentExercise.session.distance.setMetric(it)
            }
        }
    }

    /**
     * Falls back to the base subtitle when the exercise, its session or derivedValues is null.
     */
    override fun getSubtitleText(x: SpeedExercise?) = x?.session?.derivedValues?.let {
        it.formatPace(viewDelegate.root.resources)
    } ?: super.getSubtitleText(x)

    override fun bind(ex: SpeedExercise)  {
        viewDelegate.run {
            with(ex.session) {
                val secondVal = distance
                val firstVal = time
                firstValueInput.setText(firstVal.lastInputValue.formatOneDecimal())

                (firstValueUnit.adapter as? MetricSpinnerAdapter)?.let {
                    // The selection is the position of currentMetric within these options, so the
                    // two must be equal by equals for the matching row to show as selected.
                    val options = parentDialog.spinnerAdapterFactory.minuteOptions(firstVal.metric)
                    it.items = options
                    firstValueUnit.setSelection(options.indexOf(firstVal.currentMetric))

                    // With a single option there is nothing to choose, so the spinner is locked
                    if (it.count == 1) {
                        firstValueUnit.isClickable = false
                        firstValueUnit.isEnabled = false
                    }
                }

                secondValInput.setText(secondVal.lastInputValue.formatOneDecimal())
                (spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
                    val options = parentDialog.spinnerAdapterFactory.distanceOptions(secondVal.metric)
                    it.items = options
                    spnSecondValUnitInput.setSelection(options.indexOf(secondVal.currentMetric))

                    if (it.count == 1) {
                        spnSecondValUnitInput.isClickable = false
                        spnSecondValUnitInput.isEnabled = false
                    }
                }
            }
        }
    }

    override fun showErrors(values: List<MetricConvertableField<*>>) {
        viewDelegate.run {
            values.forEach {

                // A TimeField shakes the first row and a WeightField the second; fields of any
                // other type are passed over.
                when(it) {
                    is TimeField -> {
                        wobble(firstValueInput)
                    }

                    is WeightField -> {
                        wobble(secondValInput)
                    }
                }

            }
        }
    }

}
