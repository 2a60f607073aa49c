package app.exercise.ui

import android.text.Spannable
import android.view.View
import app.diet.CustomDistanceExercise
import app.diet.CustomDistanceExercise.CustomDistanceSession
import app.diet.DistanceMetricBase
import app.diet.EnergyMetric
import app.diet.TimeMetricBase
import app.helpers.appendPace
import app.helpers.formatOneDecimal
import app.helpers.setVisibleOrGone
import keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget.ExerciseWeightWatcher

/**
 * Row holder for a CustomDistanceExercise with three value/unit pairs: time, a distance in extra1,
 * and custom calories. All listeners resolve the exercise by adapterPosition at event time, so a
 * recycled holder edits whichever item it currently shows.
 */
class FoodItemHolder(
    controls: SessionController,
    adapterItem: (Int) -> CustomDistanceExercise?,
    view: View
) : BaseViewHolder<CustomDistanceExercise, ThirdValueHolder>(controls, adapterItem, ThirdValueHolder(view)) {

    private class FirstSelectionListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (TimeMetricBase) -> Unit {
        /**
         * Does nothing when adapterItem yields null for the current position; otherwise it
         * switches the time unit and rebinds so the text and spinner reflect the new unit.
         */
        override fun invoke(it: TimeMetricBase) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                // The cast assumes every CustomDistanceExercise carries a CustomDistanceSession;
                // any other session type throws ClassCastException here.
                val session = exercise.session as CustomDistanceSession
                session.time.updateUnit(it)
                holder.rebind(exercise)
            }
        }
    }

    private class SecondSelectionListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (DistanceMetricBase) -> Unit {
        override fun invoke(it: DistanceMetricBase) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.extra1.updateUnit(it)
                holder.rebind(exercise)
            }
        }
    }

    private class ThirdSelectionListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (EnergyMetric) -> Unit {
        override fun invoke(it: EnergyMetric) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.customCalories.updateUnit(it)
                holder.rebind(exercise)
            }
        }
    }

    private class FirstAmountListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (Float) -> Unit {
        /**
         * Typed amounts are written straight into the session and followed by a rebind, which
         * calls setText on the field being edited while its watcher is still attached.
         */
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.time.updateDistance(f)
                holder.rebind(exercise)
            }
        }
    }

    private class SecondAmountListener(
        private val adapterItem: (Int) -> CustomDistanceExercise?,
        private val holder: FoodItemHolder
    ) : (Float) -> Unit {
        override fun invoke(f: Float) {
            val exercise = adapterItem(holder.adapterPosition)
            if (exercise != null) {
                val session = exercise.session as CustomDistanceSession
                session.extra1.updateDistance(f)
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
                session.customCalories.updateDistance(f)
                holder.rebind(exercise)
            }
        }
    }

    /**
     * The base class stores the delegate under its general type, so each access casts it back to
     * the concrete ThirdValueHolder passed to the constructor.
     */
    private val holder: ThirdValueHolder
        get() = viewDelegate as ThirdValueHolder

    init {
        // Watchers are attached once per holder, not per bind, so recycling never stacks extra
        // listeners on one field.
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

        // Each spinner gets its own adapter; bind finds it again through a safe cast and skips
        // unit setup if the adapter was replaced.
        holder.firstUnitSpinner.adapter = MetricSpinnerAdapter(view.context, controls.state)
        holder.firstUnitSpinner.onItemSelectedListener = createSelectionListener(
            FirstSelectionListener(adapterItem, this)
        )

        holder.secondValUnitInput.adapter = MetricSpinnerAdapter(view.context, controls.state)
        holder.secondValUnitInput.onItemSelectedListener = createSelectionListener(
            SecondSelectionListener(adapterItem, this)
        )

        holder.thirdValUnitInput.adapter = MetricSpinnerAdapter(view.context, controls.state)
        holder.thirdValUnitInput.onItemSelectedListener = createSelectionListener(
            ThirdSelectionListener(adapterItem, this)
        )
    }

    override fun bind(exercise: CustomDistanceExercise): Unit = with(holder) {
        val session = exercise.session as CustomDistanceSession
        firstValueField.setText(formatOneDecimal(session.time.distance))
        // A baseValue of -1 marks the time pair as not applicable, so the field stays gone.
        firstValueField.setVisibleOrGone(exercise.baseValue != -1f)

        (firstUnitSpinner.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.timeUnitsFor(session.time.type)
            it.setItems(allUnits)
            // If the stored unit is missing from allUnits, indexOf gives -1 and that value is
            // passed straight to setSelection.
            firstUnitSpinner.setSelection(allUnits.indexOf(session.time.unit))
            // With a single unit there is nothing to choose, so the spinner is locked. Nothing
            // re-enables it, so a recycled holder can stay locked for an item with several units.
            if (it.count == 1) {
                firstUnitSpinner.isClickable = false
                firstUnitSpinner.isEnabled = false
            }
        }
        secondValInput.setText(formatOneDecimal(session.extra1.distance))
        secondValInput.setVisibleOrGone(exercise.extraValue != -1f)

        (secondValUnitInput.setVisibleOrGone(exercise.extraValue != -1f).adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.distanceUnitsFor(session.extra1.type)
            it.setItems(allUnits)
            secondValUnitInput.setSelection(allUnits.indexOf(session.extra1.unit))
            if (it.count == 1) {
                secondValUnitInput.isClickable = false
                secondValUnitInput.isEnabled = false
            }
        }
        // The calorie pair has no -1 sentinel; bind never hides it, and only applyEditState
        // controls its visibility.
        thirdValInput.setText(formatOneDecimal(session.customCalories.distance))
        (thirdValUnitInput.adapter as? MetricSpinnerAdapter)?.let {
            val allUnits = controls.state.energyUnitsFor(session.customCalories.type)
            it.setItems(allUnits)
            thirdValUnitInput.setSelection(allUnits.indexOf(session.customCalories.unit))
            if (it.count == 1) {
                thirdValUnitInput.isClickable = false
                thirdValUnitInput.isEnabled = false
            }
        }
    }

    /**
     * Every entry is accepted, whatever it contains.
     */
    override fun isItemValid(exercise: CustomDistanceExercise): Boolean = true

    override fun buildSummary(exercise: CustomDistanceExercise?): Spannable {
        if (exercise != null) {
            val session = exercise.session as CustomDistanceSession
            // A null from appendPace falls through to the base summary, as does a null exercise.
            val summary = appendPace(exercise, session.summaryMetric, holder.root.resources)
            if (summary != null) {
                return summary
            }
        }
        return super.buildSummary(exercise)
    }

    /**
     * Inputs show only while editing, and the time and distance pairs also need a value other than
     * the -1 sentinel. The base state is applied last.
     */
    override fun applyEditState(item: CustomDistanceExercise, isEditing: Boolean) {
        holder.firstValueField.setVisibleOrGone(item.baseValue != -1f && isEditing)
        val spinner3 = holder.firstUnitSpinner
        spinner3.setVisibleOrGone(item.baseValue != -1f && isEditing)

        holder.secondValInput.setVisibleOrGone(item.extraValue != -1f && isEditing)
        holder.secondValUnitInput.setVisibleOrGone(item.extraValue != -1f && isEditing)

        holder.thirdValInput.setVisibleOrGone(isEditing)
        holder.thirdValUnitInput.setVisibleOrGone(isEditing)

        super.applyEditState(item, isEditing)
    }
}
