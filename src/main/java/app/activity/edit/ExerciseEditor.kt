/*
 * Edits an exercise with three value rows: duration, an unclassified count and custom calories.
 * Each row is a text box with a unit spinner whose changes write into currentExercise.session.
 * Binding fills every row from the exercise, hides the duration row when energy is -1 and hides
 * the count row when duration is -1. Before saving, fields left at -1 are refilled from the
 * exerciseBackup supplier. The header subtitle shows a pace built from the session's field values
 * when the count is not negative.
 */
package app.activity.edit

import android.view.View
import app.diet.EnergyMetric as CalorieMetric
import app.diet.CountMetricBase
import app.diet.Energy
import app.diet.MetricConvertableField
import app.diet.TimeField
import app.diet.TimeMetricBase as TimeMetric
import app.diet.UnclassifiedExercise
import app.exercise.ui.MetricSpinnerAdapter
import app.helpers.formatOneDecimal
import app.helpers.formatPace
import app.helpers.setVisibleOrGone
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

/**
 * Allows editing calorie burning exercises
 */
class ExerciseEditor(parentDialog: ActivityEditDialog,
                     view: View, private val exerciseBackup: () -> app.diet.UnclassifiedExercise)
    : BaseExerciseEditor<UnclassifiedExercise, ThirdValueViewDelegate>(parentDialog, ThirdValueViewDelegate(view, parentDialog.wobbleAnimation)) {
    /**
     * Replaces the base's empty subtitle, so refreshLabels appends a dash and the pace after the
     * description whenever formatSubtitle returns text.
     */
    override fun getSubtitleText(exercise: UnclassifiedExercise?): String = formatSubtitle(exercise)

    override fun bind(exercise: UnclassifiedExercise) = showExercise(exercise)

    init {
        viewDelegate.firstValueInput.addTextChangedListener(ExerciseWeightWatcher(this) { value ->
            (currentExercise as UnclassifiedExercise).session.time.setLastInput(value)
        })

        viewDelegate.firstValueUnit.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
        viewDelegate.firstValueUnit.onItemSelectedListener = createSelectionListener { metric: TimeMetric ->
            (currentExercise as UnclassifiedExercise).session.time.setMetric(metric)
        }

        // wire second value
        viewDelegate.secondValInput.addTextChangedListener(ExerciseWeightWatcher(this) { value ->
            (currentExercise as UnclassifiedExercise).session.unclassified.setLastInput(value)
        })

        viewDelegate.spnSecondValUnitInput.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
        // The count row takes CountMetricBase units, which showExercise lists from timeOptions.
        viewDelegate.spnSecondValUnitInput.onItemSelectedListener = createSelectionListener { metric: CountMetricBase ->
            (currentExercise as UnclassifiedExercise).session.unclassified.setMetric(metric)
        }

        // wire third value
        viewDelegate.thirdValInput.addTextChangedListener(ExerciseWeightWatcher(this) { value ->
            (currentExercise as UnclassifiedExercise).session.customCalories.setLastInput(value)
        })

        viewDelegate.spnThirdValUnitInput.adapter = MetricSpinnerAdapter(view.context, parentDialog.spinnerAdapterFactory)
        // Calorie units are typed as CalorieMetric, the alias for EnergyMetric, and are listed
        // from calorieOptions.
        viewDelegate.spnThirdValUnitInput.onItemSelectedListener = createSelectionListener { metric: CalorieMetric ->
            (currentExercise as UnclassifiedExercise).session.customCalories.setMetric(metric)
        }
    }

    override fun showErrors(values: List<MetricConvertableField<*>>) {
        values.forEach {
            // A TimeField wobbles the duration box, and Energy and CountMetricBase both wobble the
            // count box. Any other type skips to the next value without a wobble.
            val targetView = when (it) {
                is TimeField -> viewDelegate.firstValueInput
                is Energy, is CountMetricBase -> viewDelegate.secondValInput
                else -> return@forEach
            }

            viewDelegate.wobble(targetView)
        }
    }

    /**
     * Works on the passed instance in place, so the exercise handed to the dialog is the same
     * object the form has been editing, with its gaps refilled.
     */
    override fun prepareForSave(exercise: UnclassifiedExercise): UnclassifiedExercise = restoreFromBackup(exercise)

    /**
     * Returns the subtitle, being the calculated pace if possible
     */
    protected fun formatSubtitle(exercise: UnclassifiedExercise?): String = exercise?.session
            ?.takeIf { !it.unclassified.isNegative }
            ?.fieldValues
            ?.let {
                // A null exercise, a null session or a negative count falls through to the base
                // subtitle, which is empty. Example: a description of Rowing with a negative count
                // shows just Rowing in the header.
                it.formatPace(
                        viewDelegate.root.resources)
            } ?: super.getSubtitleText(exercise)


    /**
     * Resets some of the exercise's fields back to the backup's last input. Each field
     * is only reset when its condition holds
     */
    protected fun restoreFromBackup(exercise: UnclassifiedExercise): UnclassifiedExercise {
        // Time is replaced by the backup when it was left empty (-1) and energy is not the -1
        // marker; a typed 0 stays, and the save refuses it.
        exercise.session.time
                .takeIf { it.lastInputValue == -1f && exercise.energy != -1f }
                ?.let {
                    // exerciseBackup is a function and is called again for each read here; the
                    // backup's unit is applied before its value. Example: time left at -1 with
                    // energy at 300 takes the backup's unit and its last input, say 30.
                    it.setMetric(exerciseBackup().session.time.currentMetric)
                    it.setLastInput(exerciseBackup().session.time.lastInputValue)
                }

        // Calories have no second condition: a -1 here is always refilled from the backup,
        // whichever rows are hidden.
        exercise.session.customCalories
                .takeIf { it.lastInputValue == -1f }
                ?.let {
                    it.setMetric(exerciseBackup().session.customCalories.currentMetric)
                    it.setLastInput(exerciseBackup().session.customCalories.lastInputValue)
                }

        // Unclassified is replaced by the backup when it was left empty (-1) and duration is not
        // the -1 marker; a typed 0 stays, and the save refuses it.
        exercise.session.unclassified
                .takeIf { it.lastInputValue == -1f && exercise.duration != -1f }
                ?.let {
                    it.setMetric(exerciseBackup().session.unclassified.currentMetric)
                    it.setLastInput(exerciseBackup().session.unclassified.lastInputValue)
                }

        // Fields not at -1 keep what the user typed.
        return exercise
    }

    fun showExercise(ex: UnclassifiedExercise) {
        with (ex.session) {
            viewDelegate.firstValueInput.setText(time.lastInputValue.formatOneDecimal())
        }

        // Energy at -1 hides the whole duration row, and in that case the matching
        // restoreFromBackup rule leaves time alone.
        viewDelegate.firstValueInput.setVisibleOrGone(ex.energy != -1f)

        viewDelegate.firstValueUnit.setVisibleOrGone(ex.energy != -1f)

        (viewDelegate.firstValueUnit.adapter as? MetricSpinnerAdapter)?.let {
            val options = parentDialog.spinnerAdapterFactory.minuteOptions(ex.session.time.metric)
            it.items = options
            viewDelegate.firstValueUnit.setSelection(options.indexOf(ex.session.time.currentMetric))

            // if there is only one option, spinner should not be clickable
            if (it.count == 1) {
                viewDelegate.firstValueUnit.isClickable = false
                viewDelegate.firstValueUnit.isEnabled = false
            }
        }

        viewDelegate.secondValInput.setText(ex.session.unclassified.lastInputValue.formatOneDecimal())
        // Duration at -1 hides the count row, mirroring the unclassified rule in
        // restoreFromBackup.
        viewDelegate.secondValInput.setVisibleOrGone(ex.duration != -1f)

        viewDelegate.spnSecondValUnitInput.setVisibleOrGone(ex.duration != -1f)

        (viewDelegate.spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            // Count units come from timeOptions, while the duration row above uses minuteOptions.
            val options = parentDialog.spinnerAdapterFactory.timeOptions(ex.session.unclassified.metric)
            it.items = options
            viewDelegate.spnSecondValUnitInput.setSelection(options.indexOf(ex.session.unclassified.currentMetric))

            // if there is only one option, spinner should not be clickable
            if (it.count == 1) {
                viewDelegate.spnSecondValUnitInput.isClickable = false
                viewDelegate.spnSecondValUnitInput.isEnabled = false
            }
        }

        // The calorie row has no visibility rule and is never hidden by this method.
        viewDelegate.thirdValInput.setText(ex.session.customCalories.lastInputValue.formatOneDecimal())

        (viewDelegate.spnThirdValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            val options = parentDialog.spinnerAdapterFactory.calorieOptions(ex.session.customCalories.metric)
            it.items = options
            viewDelegate.spnThirdValUnitInput.setSelection(options.indexOf(ex.session.customCalories.currentMetric))

            // if there is only one option, spinner should not be clickable
            if (it.count == 1) {
                viewDelegate.spnThirdValUnitInput.isClickable = false
                viewDelegate.spnThirdValUnitInput.isEnabled = false
            }
        }
    }
}
