/*
 * Binds a custom-distance exercise row that has three editable amounts (time, distance and
 * calories), each with its own unit spinner. The text watchers and spinner listeners built in init
 * find the row's current exercise through adapterItem at the holder's adapterPosition. They write
 * into the matching field of its CustomDistanceSession and then call rebind. bindItem copies the
 * session back into the views: the formatted values, the unit list from controls.state and the
 * selected unit. setExpandVisibility shows the inputs only while editing, and a value of -1f in
 * baseValue or extraValue hides the first or second pair.
 */
package app.exercise.ui

import android.text.Spannable
import android.view.View
import app.diet.CustomDistanceExercise
import app.diet.CustomDistanceExercise.Session as CustomDistanceSession
import app.diet.Exercise
import app.diet.DistanceMetricBase
import app.diet.EnergyMetric
import app.diet.TimeMetricBase
import app.helpers.appendPace
import app.helpers.formatOneDecimal
import app.helpers.setVisibleOrGone
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

class FoodItemHolder(
    controls: SessionController,
    adapterItem: (Int) -> CustomDistanceExercise?,
    view: View
) : BaseViewHolder(controls, adapterItem, ThirdValueHolder(view)) {

    /**
     * Handles the unit choice for the time field. The exercise is looked up when the event fires
     * rather than stored, so a recycled holder writes to whichever item is now at its position. If
     * adapterItem gives null, the event is dropped.
     */
    private class FirstSelectionListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (TimeMetricBase) -> Unit {
        override fun invoke(it: TimeMetricBase) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                // This cast expects every CustomDistanceExercise to carry a CustomDistanceSession,
                // and any other session type throws here.
                val session = exercise.session as CustomDistanceSession
                session.time.setMetric(it)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * Follows the same lookup, store and rebind order as the time listener, but the chosen unit
     * goes to the session's customDistance.
     */
    private class SecondSelectionListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (DistanceMetricBase) -> Unit {
        override fun invoke(it: DistanceMetricBase) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.customDistance.setMetric(it)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * Follows the same flow, writing the chosen energy unit to customCalories.
     */
    private class ThirdSelectionListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (EnergyMetric) -> Unit {
        override fun invoke(it: EnergyMetric) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.customCalories.setMetric(it)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * Receives the Float from the first field's ExerciseWeightWatcher and stores it as the time's
     * last input. It then rebinds so the views show the updated session.
     */
    private class FirstAmountListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.time.setLastInput(f)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * The distance and calorie amount listeners use the same lookup, store and rebind order, each
     * on its own session field.
     */
    private class SecondAmountListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.customDistance.setLastInput(f)
                holder.rebind(exercise)
            }
        }
    }

    private class ThirdAmountListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.customCalories.setLastInput(f)
                holder.rebind(exercise)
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
     * Each input is wired once per holder. The listeners hold no item, so this wiring serves every
     * item the holder is later bound to. Each spinner gets its own MetricSpinnerAdapter over the
     * shared controls.state, and bindItem replaces that adapter's items.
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
     * Needs a non-null CustomDistanceExercise, because the casts fail otherwise. Values are
     * written with one decimal, and each spinner's list comes from controls.state for that field's
     * metric. The selection is set to the position of currentMetric within that list.
     */
    override fun bindItem(item: Exercise<*>?): Unit = with(holder) {
        val exercise = item as CustomDistanceExercise
        val session = exercise.session as CustomDistanceSession
        firstValueField.setText(session.time.value.formatOneDecimal())
        // A baseValue of -1f marks the time field as unused. For example, baseValue -1f hides the
        // field, while 0f or 12.5f shows it.
        firstValueField.setVisibleOrGone(exercise.baseValue != -1f)

        (firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.minuteOptions(session.time.metric)
            it.items = allUnits
            firstUnitSpinner.setSelection(allUnits.indexOf(session.time.currentMetric))
            // With a single unit there is nothing to choose, so the spinner is locked. It is
            // unlocked again when the bound item offers several units.
            firstUnitSpinner.isClickable = it.count != 1
            firstUnitSpinner.isEnabled = it.count != 1
        }
        secondValInput.setText(session.customDistance.value.formatOneDecimal())
        secondValInput.setVisibleOrGone(exercise.extraValue != -1f)

        // Both the distance input and its spinner follow extraValue. bind does not change the
        // visibility of the calorie pair below.
        spnSecondValUnitInput.setVisibleOrGone(exercise.extraValue != -1f)
        (spnSecondValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.distanceOptions(session.customDistance.metric)
            it.items = allUnits
            spnSecondValUnitInput.setSelection(allUnits.indexOf(session.customDistance.currentMetric))
            spnSecondValUnitInput.isClickable = it.count != 1
            spnSecondValUnitInput.isEnabled = it.count != 1
        }
        thirdValInput.setText(session.customCalories.value.formatOneDecimal())
        (spnThirdValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.calorieOptions(session.customCalories.metric)
            it.items = allUnits
            spnThirdValUnitInput.setSelection(allUnits.indexOf(session.customCalories.currentMetric))
            spnThirdValUnitInput.isClickable = it.count != 1
            spnThirdValUnitInput.isEnabled = it.count != 1
        }
    }

    fun isItemValid(exercise: CustomDistanceExercise): Boolean = true

    /**
     * First tries the pace summary that appendPace builds from the session's derivedValues and the
     * row's resources. When the item is null or appendPace returns null, it falls back to the base
     * description.
     */
    override fun buildDescription(item: Exercise<*>?): Spannable {
        val exercise = item as CustomDistanceExercise?
        if (exercise != null) {
            val session = exercise.session as CustomDistanceSession
            val summary = exercise.appendPace(session.derivedValues, holder.root.resources)
            if (summary != null) {
                return summary
            }
        }
        return super.buildDescription(exercise)
    }

    /**
     * With isEditing true and baseValue 5f, the time pair shows; with baseValue -1f it stays
     * hidden whatever isEditing is. The calorie pair depends only on isEditing. After that, the
     * base implementation runs with the same arguments.
     */
    override fun setExpandVisibility(item: Exercise<*>, isEditing: Boolean) {
        // The cast smart-casts item so that baseValue and extraValue can be read below, and any
        // other exercise type throws here.
        item as CustomDistanceExercise
        holder.firstValueField.setVisibleOrGone(item.baseValue != -1f && isEditing)
        val spinner3 = holder.firstUnitSpinner
        spinner3.setVisibleOrGone(item.baseValue != -1f && isEditing)

        holder.secondValInput.setVisibleOrGone(item.extraValue != -1f && isEditing)
        holder.spnSecondValUnitInput.setVisibleOrGone(item.extraValue != -1f && isEditing)

        holder.thirdValInput.setVisibleOrGone(isEditing)
        holder.spnThirdValUnitInput.setVisibleOrGone(isEditing)

        super.setExpandVisibility(item, isEditing)
    }
}
