/*
 * Shows the calculator's bad-habits question as six check boxes: one "none" box and five specific
 * habits. States from CalculatorViewModel are drawn by clearing every box and re-checking those in
 * the saved set. All change listeners are detached during that update, so programmatic checks are
 * not echoed back as events. User clicks go through one shared listener. It builds a set of
 * BadHabitValue from the clicked box, or from all five habit boxes, and sends it as SetBadHabits.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.injection.component
import app.nutrition.BadHabit
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R

class BadHabitsFragment : BackPressFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_calc_bad_habits

    /**
     * These stay null until onCreateView finds them, which is why every access below uses the
     * safe-call operator.
     */
    private var noneCheck: android.widget.CheckBox ? = null
    private var badRestCheck: android.widget.CheckBox ? = null
    private var sweetTouchCheck: android.widget.CheckBox ? = null
    private var sodaCheck: android.widget.CheckBox ? = null
    private var saltyCheck: android.widget.CheckBox ? = null
    private var midnightCheck: android.widget.CheckBox ? = null

    private val viewModel: CalculatorViewModel by parentFragmentViewModelDelegate { component().calculatorViewModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        noneCheck = layout?.findViewById(R.id.rbt_act_habit_none)
        badRestCheck = layout?.findViewById(R.id.rbt_act_habit1)
        sweetTouchCheck = layout?.findViewById(R.id.rbt_act_habit2)
        sodaCheck = layout?.findViewById(R.id.rbt_act_habit3)
        saltyCheck = layout?.findViewById(R.id.rbt_act_habit4)
        midnightCheck = layout?.findViewById(R.id.rbt_act_habit5)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            applyHabitStateOf(state.screens.badHabits)
        }
        return layout
    }

    private fun applyHabitStateOf(habits: UserAnswer.BadHabits) {
        // Listeners are detached while restoring the state so no events are sent back
        noneCheck?.setOnCheckedChangeListener(null)
        badRestCheck?.setOnCheckedChangeListener(null)
        sweetTouchCheck?.setOnCheckedChangeListener(null)
        sodaCheck?.setOnCheckedChangeListener(null)
        saltyCheck?.setOnCheckedChangeListener(null)
        midnightCheck?.setOnCheckedChangeListener(null)

        val habitSet = habits.badHabit
        // A null answer leaves the boxes as they are, while an empty set is drawn as "none"
        // checked.
        if (habitSet != null) {
            checkHabitBoxes(habitSet)
        }

        noneCheck?.setOnCheckedChangeListener(habitChangeListener)
        badRestCheck?.setOnCheckedChangeListener(habitChangeListener)
        sweetTouchCheck?.setOnCheckedChangeListener(habitChangeListener)
        sodaCheck?.setOnCheckedChangeListener(habitChangeListener)
        saltyCheck?.setOnCheckedChangeListener(habitChangeListener)
        midnightCheck?.setOnCheckedChangeListener(habitChangeListener)
    }

    private fun checkHabitBoxes(set: Set<BadHabit.BadHabitValue>) {
        // Starting from all boxes unchecked ensures that boxes missing from the set end up
        // cleared.
        uncheckAllHabits()

        if (set.isEmpty()) {
            noneCheck?.isChecked = true
            return
        }

        set.forEach { habit ->
            when (habit) {
                // Because forEach is inline, this return leaves checkHabitBoxes entirely, so EMPTY
                // or NONE stops any later habits in iteration order from being checked. For
                // example, {BAD_REST, NONE} in that order checks both boxes, but NONE first checks
                // only "none".
                BadHabit.BadHabitValue.EMPTY -> return
                BadHabit.BadHabitValue.NONE -> {
                    noneCheck?.isChecked = true
                    return
                }
                BadHabit.BadHabitValue.BAD_REST -> badRestCheck?.isChecked = true
                BadHabit.BadHabitValue.SWEET_TOUCH -> sweetTouchCheck?.isChecked = true
                BadHabit.BadHabitValue.HAVE_MANY_SODA -> sodaCheck?.isChecked = true
                BadHabit.BadHabitValue.LOVE_SALTY -> saltyCheck?.isChecked = true
                BadHabit.BadHabitValue.MIDNIGHT_SHACKS -> midnightCheck?.isChecked = true
            }
        }
    }

    private fun uncheckAllHabits() {
        noneCheck?.isChecked = false
        badRestCheck?.isChecked = false
        sweetTouchCheck?.isChecked = false
        sodaCheck?.isChecked = false
        saltyCheck?.isChecked = false
        midnightCheck?.isChecked = false
    }

    /**
     * One listener serves all six boxes and tells them apart by view id. It is attached only after
     * state is drawn, so it fires only for later changes.
     */
    private val habitChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val badHabits = when (buttonView.id) {
            // The "none" box yields a single-element set, NONE when checked and EMPTY when
            // unchecked, without consulting the five habit boxes.
            R.id.rbt_act_habit_none -> {
                setOf(
                    if (isChecked) BadHabit.BadHabitValue.NONE
                    else BadHabit.BadHabitValue.EMPTY
                )
            }
            R.id.rbt_act_habit1,
            R.id.rbt_act_habit2,
            R.id.rbt_act_habit3,
            R.id.rbt_act_habit4,
            R.id.rbt_act_habit5 -> {
                // Any habit box click rebuilds the answer from all five boxes, with null for
                // unchecked ones. For example, only soda and salty checked gives [null, null,
                // HAVE_MANY_SODA, LOVE_SALTY, null]. The "none" box's state is not included.
                listOf(
                    if (badRestCheck?.isChecked == true) BadHabit.BadHabitValue.BAD_REST else null,
                    if (sweetTouchCheck?.isChecked == true) BadHabit.BadHabitValue.SWEET_TOUCH else null,
                    if (sodaCheck?.isChecked == true) BadHabit.BadHabitValue.HAVE_MANY_SODA else null,
                    if (saltyCheck?.isChecked == true) BadHabit.BadHabitValue.LOVE_SALTY else null,
                    if (midnightCheck?.isChecked == true) BadHabit.BadHabitValue.MIDNIGHT_SHACKS else null
                )
            }
            else -> null
        }

        // An unrecognised view id gives null, and nothing is sent.
        badHabits?.let {
            // filterNotNull drops the unchecked entries, so the example above becomes
            // {HAVE_MANY_SODA, LOVE_SALTY}, and all five unchecked becomes an empty set.
            viewModel.sendEvent(CalculatorAction.SetBadHabits(it.filterNotNull().toSet()))
        }
    }
}
