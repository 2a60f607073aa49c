/*
 * A row holder for SpeedExercise items with time and distance inputs. Text edits write last inputs
 * into the item at the current adapter position. Unit picks set the metric and then rebind the
 * common views, so the description follows the new unit. bindFields fills the values and unit
 * options from the item. The description becomes a pace line whenever appendPace produces one.
 */
package app.exercise.ui

import android.text.Spannable
import android.view.View
import app.diet.DistanceMetricBase
import app.diet.Exercise
import app.diet.SpeedExercise
import app.diet.TimeMetricBase
import app.helpers.appendPace
import app.helpers.formatOneDecimal
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class ReadingViewHolder(
        controls: SessionController,
        adapterItem: (Int)-> Exercise<*>?,
        view: View
) : BaseViewHolder(controls, adapterItem, SecondValueHolder(view)) {

    init {
        (viewDelegate as SecondValueHolder).apply {
            // Each edit writes into the time of the provider's current item. The cast throws if
            // that item is not a SpeedExercise.
            firstValueField.addTextChangedListener(ExerciseWeightWatcher(this@ReadingViewHolder){ value ->
                adapterItem.invoke(adapterPosition)?.let {
                    (it as SpeedExercise).session.time.setLastInput(value)
                }
            })
            secondValInput.addTextChangedListener(ExerciseWeightWatcher(this@ReadingViewHolder){ value ->
                adapterItem.invoke(adapterPosition)?.let {
                    (it as SpeedExercise).session.distance.setLastInput(value)
                }
            })

            firstUnitSpinner.apply {
                adapter = MetricSpinnerAdapter(view.context, controls.state)
                onItemSelectedListener = createSelectionListener<TimeMetricBase>{ metric ->
                    adapterItem.invoke(adapterPosition)?.let {
                        (it as SpeedExercise).session.time.setMetric(metric)
                        // Rebinding refreshes the description, expanded text and checkbox for the
                        // new metric, while the value fields and spinners are not refilled here.
                        rebind(it)
                    }
                }
            }

            spnSecondValUnitInput.apply {
                adapter = MetricSpinnerAdapter(view.context, controls.state)
                onItemSelectedListener = createSelectionListener<DistanceMetricBase>{ metric ->
                    adapterItem.invoke(adapterPosition)?.let {
                        (it as SpeedExercise).session.distance.setMetric(metric)
                        // Same flow for distance: set the metric, then rebind so the pace text
                        // uses the new unit.
                        rebind(it)
                    }
                }
            }
        }
    }

    override fun bindItem(item: Exercise<*>?) {
        var speedExercise : SpeedExercise = item as SpeedExercise
        bindFields(speedExercise)
    }

    /**
     * Fills the value fields and unit spinners from [ex].
     */
    open fun bindFields(ex: SpeedExercise) {
        (viewDelegate as SecondValueHolder).apply {
            firstValueField.setText(ex.session.time.value.formatOneDecimal())
            (firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.also {
                // Options come from minuteOptions for the item's time metric, and the spinner
                // selects the index of currentMetric in that list.
                val options = controls.state.minuteOptions(ex.session.time.metric)
                it.items = options
                firstUnitSpinner.setSelection(options.indexOf(ex.session.time.currentMetric))
                // A single option locks the spinner; several options unlock it again on a later bind.
                firstUnitSpinner.isClickable = it.count != 1
                firstUnitSpinner.isEnabled = it.count != 1
            }

            secondValInput.setText(ex.session.distance.value.formatOneDecimal())
            (spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.also {
                // Distance options come from distanceOptions, with the same selection and locking
                // rules as the time spinner.
                val options = controls.state.distanceOptions(ex.session.distance.metric)
                it.items = options
                spnSecondValUnitInput.setSelection(options.indexOf(ex.session.distance.currentMetric))
                spnSecondValUnitInput.isClickable = it.count != 1
                spnSecondValUnitInput.isEnabled = it.count != 1
            }
        }
    }

    /**
     * Getting pace here
     */
    public override fun buildDescription(item: Exercise<*>?) : Spannable {
        // The cast to SpeedExercise? lets null through, but any other exercise type throws here.
        return buildTimeDescription(item as SpeedExercise?)
    }

    protected open fun buildTimeDescription(exercise : SpeedExercise?) : Spannable {
        exercise?.let {
            val derivedValues = it.session.derivedValues
            // Falls back to the base description when appendPace returns null. A null exercise
            // also takes the base path below, which yields an empty Spannable.
            return it.appendPace(derivedValues, viewDelegate.root.resources) ?: super.buildDescription(it)
        }
        return super.buildDescription(exercise)
    }
}
