/*
 * Binds a row for an UnclassifiedExercise that has three editable amounts, backed by the session's
 * time, unclassified and customCalories fields, each with a unit spinner. The listeners wired in
 * init find the current exercise through adapterItem at adapterPosition and write into its
 * session. Unit changes then call rebind, while typed amounts are only stored. bindItem copies the
 * session values, the unit lists from controls.state and the selected units into the views. A
 * value of -1f in energy hides the first pair and in duration hides the second, and
 * setExpandVisibility limits all inputs to editing mode.
 */
package app.exercise.ui

import android.text.Spannable
import android.view.View
import app.diet.CountMetricBase
import app.diet.EnergyMetric
import app.diet.TimeMetricBase
import app.diet.UnclassifiedExercise
import app.diet.UnclassifiedExercise.Session as UnclassifiedSession
import app.diet.Exercise
import app.helpers.appendPace
import app.helpers.formatOneDecimal
import app.helpers.setVisibleOrGone
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class IngredientItemHolder(
    controls: SessionController,
    adapterItem: (Int) -> UnclassifiedExercise?,
    view: View
) : BaseViewHolder(controls, adapterItem, ThirdValueHolder(view)) {

    /**
     * Handles the unit choice for time. The exercise is fetched when the event fires, from the
     * holder's current position, so a recycled holder acts on its present item. If adapterItem
     * gives null, the choice is ignored.
     */
    private class FirstSelectionListener(
        private val adapterItem: (Int) -> UnclassifiedExercise?,
        private val holder: IngredientItemHolder
    ) : (TimeMetricBase) -> Unit {
        override fun invoke(it: TimeMetricBase) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                // This cast expects every UnclassifiedExercise to carry an UnclassifiedSession,
                // and any other session type throws here.
                val session = exercise.session as UnclassifiedSession
                session.time.setMetric(it)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * The unit for the unclassified value is typed as a count metric and stored on
     * session.unclassified, followed by the same rebind.
     */
    private class SecondSelectionListener(
        private val adapterItem: (Int) -> UnclassifiedExercise?,
        private val holder: IngredientItemHolder
    ) : (CountMetricBase) -> Unit {
        override fun invoke(it: CountMetricBase) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as UnclassifiedSession
                session.unclassified.setMetric(it)
                holder.rebind(exercise)
            }
        }
    }

    private class ThirdSelectionListener(
        private val adapterItem: (Int) -> UnclassifiedExercise?,
        private val holder: IngredientItemHolder
    ) : (EnergyMetric) -> Unit {
        override fun invoke(it: EnergyMetric) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as UnclassifiedSession
                session.customCalories.setMetric(it)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * Stores the typed time amount as the last input. Unlike the unit listeners, it does not call
     * rebind, so the views keep what was typed until the next bind.
     */
    private class FirstAmountListener(
        private val adapterItem: (Int) -> UnclassifiedExercise?,
        private val holder: IngredientItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as UnclassifiedSession
                session.time.setLastInput(f)
            }
        }
    }

    /**
     * The unclassified amount uses the same store-only flow, and the calorie listener below does
     * the same for customCalories.
     */
    private class SecondAmountListener(
        private val adapterItem: (Int) -> UnclassifiedExercise?,
        private val holder: IngredientItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as UnclassifiedSession
                session.unclassified.setLastInput(f)
            }
        }
    }

    private class ThirdAmountListener(
        private val adapterItem: (Int) -> UnclassifiedExercise?,
        private val holder: IngredientItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as UnclassifiedSession
                session.customCalories.setLastInput(f)
            }
        }
    }

    /**
     * The cast relies on viewDelegate being the ThirdValueHolder that is passed to the base
     * constructor.
     */
    private val holder: ThirdValueHolder
        get() = viewDelegate as ThirdValueHolder

    /**
     * Each input is wired once per holder, and the listeners hold no item, so the wiring works for
     * every item bound later. Each spinner gets its own MetricSpinnerAdapter over the shared
     * controls.state, whose items bindItem replaces.
     */
    init {
        holder.firstValueField.addTextChangedListener(
            ExerciseWeightWatcher(
                this,
                FirstAmountListener(adapterItem, this)
            )
        )
        holder.secondValInput.addTextChangedListener(
            ExerciseWeightWatcher(
                this,
                SecondAmountListener(adapterItem, this)
            )
        )
        holder.thirdValInput.addTextChangedListener(
            ExerciseWeightWatcher(
                this,
                ThirdAmountListener(adapterItem, this)
            )
        )

        holder.firstUnitSpinner.adapter = MetricSpinnerAdapter(view.context, controls.state)
        holder.firstUnitSpinner.onItemSelectedListener = createSelectionListener(
            FirstSelectionListener(adapterItem, this)
        )

        holder.spnSecondValUnitInput.adapter = MetricSpinnerAdapter(view.context, controls.state)
        holder.spnSecondValUnitInput.onItemSelectedListener = createSelectionListener(
            SecondSelectionListener(adapterItem, this)
        )

        holder.spnThirdValUnitInput.adapter = MetricSpinnerAdapter(view.context, controls.state)
        holder.spnThirdValUnitInput.onItemSelectedListener = createSelectionListener(
            ThirdSelectionListener(adapterItem, this)
        )
    }

    /**
     * Needs a non-null UnclassifiedExercise, because the casts fail otherwise. Each value is shown
     * with one decimal, and each spinner's selection is the position of currentMetric in the list
     * that controls.state returns for that field.
     */
    override fun bindItem(item: Exercise<*>?): Unit = with(holder) {
        val exercise = item as UnclassifiedExercise
        val session = exercise.session as UnclassifiedSession
        firstValueField.setText(session.time.value.formatOneDecimal())
        // Here energy controls the first pair. For example, energy -1f hides both the time field
        // and its spinner, while any other value shows them.
        firstValueField.setVisibleOrGone(exercise.energy != -1f)
        firstUnitSpinner.setVisibleOrGone(exercise.energy != -1f)
        (firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.minuteOptions(session.time.metric)
            it.items = allUnits
            firstUnitSpinner.setSelection(allUnits.indexOf(session.time.currentMetric))
            // A single-choice spinner is disabled, and bind turns it back on for a later item
            // with several choices.
            firstUnitSpinner.isClickable = it.count != 1
            firstUnitSpinner.isEnabled = it.count != 1
        }

        secondValInput.setText(session.unclassified.value.formatOneDecimal())
        // duration controls the unclassified pair: -1f hides the input and its spinner, and any
        // other value shows them.
        secondValInput.setVisibleOrGone(exercise.duration != -1f)

        spnSecondValUnitInput.setVisibleOrGone(exercise.duration != -1f)
        (spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            // The unit list for the unclassified field comes from timeOptions, called with the
            // session's unclassified metric.
            val allUnits = controls.state.timeOptions(session.unclassified.metric)
            it.items = allUnits
            spnSecondValUnitInput.setSelection(allUnits.indexOf(session.unclassified.currentMetric))
            spnSecondValUnitInput.isClickable = it.count != 1
            spnSecondValUnitInput.isEnabled = it.count != 1
        }


        // The calorie pair has no -1f check here, so its visibility is left to
        // setExpandVisibility.
        thirdValInput.setText(session.customCalories.value.formatOneDecimal())
        (spnThirdValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.calorieOptions(session.customCalories.metric)
            it.items = allUnits
            spnThirdValUnitInput.setSelection(allUnits.indexOf(session.customCalories.currentMetric))
            spnThirdValUnitInput.isClickable = it.count != 1
            spnThirdValUnitInput.isEnabled = it.count != 1
        }
    }

    fun isItemValid(exercise: UnclassifiedExercise): Boolean = true

    /**
     * Uses the summary that appendPace builds from the session's fieldValues and the row's
     * resources. When the item is null or appendPace returns null, the base description is used
     * instead.
     */
    override fun buildDescription(item: Exercise<*>?): Spannable {
        val exercise = item as UnclassifiedExercise?
        if (exercise != null) {
            val session = exercise.session as UnclassifiedSession
            val summary = exercise.appendPace(session.fieldValues, holder.root.resources)
            if (summary != null) {
                return summary
            }
        }
        return super.buildDescription(exercise)
    }

    /**
     * With isEditing true and energy 120f, the time pair shows; with energy -1f it stays hidden
     * even while editing. The calorie pair follows isEditing alone, and then the base
     * implementation runs with the same arguments.
     */
    override fun setExpandVisibility(item: Exercise<*>, isEditing: Boolean) {
        item as UnclassifiedExercise
        holder.firstValueField.setVisibleOrGone(item.energy != -1f && isEditing)
        holder.firstUnitSpinner.setVisibleOrGone(item.energy != -1f && isEditing)

        holder.secondValInput.setVisibleOrGone(item.duration != -1f && isEditing)
        holder.spnSecondValUnitInput.setVisibleOrGone(item.duration != -1f && isEditing)

        holder.thirdValInput.setVisibleOrGone(isEditing)
        holder.spnThirdValUnitInput.setVisibleOrGone(isEditing)

        super.setExpandVisibility(item, isEditing)
    }
}
