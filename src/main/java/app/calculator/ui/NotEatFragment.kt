/*
 * Shows six check boxes for foods the user does not eat, mirrors the not-eat answer from the
 * shared calculator view model into them, and sends a SetNotEat action when the user toggles one.
 * onCreateView looks up the boxes and observes the view model state. Each emission goes to
 * bindState, which detaches the shared listener, clears every box, checks the ones in the state's
 * set, and then reattaches the listener. The boxes change either through a user tap, which is
 * reported, or through a re-render, which is not.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import keto.droid.lappir.com.ketodiettracker.R
import app.injection.component
import app.nutrition.NotEat.NotEatValue
import app.ui.BackPressFragment

class NotEatFragment : BackPressFragment() {

    private var meatBox: CheckBox? = null
    private var fishBox: CheckBox? = null
    private var chickenBox: CheckBox? = null
    private var milkBox: CheckBox? = null
    private var eggsBox: CheckBox? = null
    private var noneBox: CheckBox? = null

    // The view model is shared with the parent calculator screen.
    private val viewModel: CalculatorViewModel by parentFragmentViewModelDelegate {
        component().calculatorViewModel()
    }

    override val layoutRes: Int = R.layout.fragment_calc_not_eat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // A box stays null if the view is null or the id is not found; every later use goes
        // through ?., so a missing box is simply skipped.
        meatBox = v?.findViewById(R.id.rbt_act_meat)
        fishBox = v?.findViewById(R.id.rbt_act_fish)
        chickenBox = v?.findViewById(R.id.rbt_act_chicken)
        milkBox = v?.findViewById(R.id.rbt_act_milk)
        eggsBox = v?.findViewById(R.id.rbt_act_eggs)
        noneBox = v?.findViewById(R.id.rbt_act_not_eat_none)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            bindState(state.screens.notEat)
        }

        return v
    }

    /**
     * Maps the toggled box's view id to its NotEatValue and sends it with the new checked flag; an
     * id with no mapping sends nothing. No exclusivity between NONE and the other values is
     * enforced here, so the boxes show only what the next state emission contains.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
        val notEatValue = when (buttonView.id) {
            R.id.rbt_act_meat -> NotEatValue.MEAT
            R.id.rbt_act_fish -> NotEatValue.FISH
            R.id.rbt_act_chicken -> NotEatValue.CHICKEN
            R.id.rbt_act_milk -> NotEatValue.MILK
            R.id.rbt_act_eggs -> NotEatValue.EGGS
            R.id.rbt_act_not_eat_none -> NotEatValue.NONE
            else -> null
        }
        if (notEatValue != null) {
            viewModel.sendEvent(CalculatorAction.SetNotEat(notEatValue, isChecked))
        }
    }

    /**
     * Every box is reset first, so a value dropped from the set becomes unchecked. For example,
     * going from {MEAT, FISH} to {FISH} leaves only fishBox checked, and an empty set leaves all
     * six unchecked. This must run with listeners detached, as bindState does, or each cleared box
     * would send a SetNotEat(value, false) back.
     */
    private fun checkDiets(notEats: Set<NotEatValue>) {
        clearChecks()
        notEats.forEach { ne ->
            val check = when(ne) {
                NotEatValue.MEAT -> meatBox
                NotEatValue.FISH -> fishBox
                NotEatValue.CHICKEN -> chickenBox
                NotEatValue.MILK -> milkBox
                NotEatValue.EGGS -> eggsBox
                NotEatValue.NONE -> noneBox
                else -> null
            }
            check?.isChecked = true
        }
    }

    private fun clearChecks() {
        meatBox?.isChecked = false
        fishBox?.isChecked = false
        chickenBox?.isChecked = false
        milkBox?.isChecked = false
        eggsBox?.isChecked = false
        noneBox?.isChecked = false
    }

    private fun bindState(state: UserAnswer.NotEat) {
        // Detach listeners so restoring the checks does not send events back.
        meatBox?.setOnCheckedChangeListener(null)
        fishBox?.setOnCheckedChangeListener(null)
        chickenBox?.setOnCheckedChangeListener(null)
        milkBox?.setOnCheckedChangeListener(null)
        eggsBox?.setOnCheckedChangeListener(null)
        noneBox?.setOnCheckedChangeListener(null)

        checkDiets(state.notEats)

        // The listener is reattached only after checkDiets, and the same instance serves all six
        // boxes for later user taps.
        meatBox?.setOnCheckedChangeListener(checkedListener)
        fishBox?.setOnCheckedChangeListener(checkedListener)
        chickenBox?.setOnCheckedChangeListener(checkedListener)
        milkBox?.setOnCheckedChangeListener(checkedListener)
        eggsBox?.setOnCheckedChangeListener(checkedListener)
        noneBox?.setOnCheckedChangeListener(checkedListener)
    }
}
