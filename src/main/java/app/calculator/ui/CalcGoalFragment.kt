/*
 * Shows a radio group for the weight goal and keeps it in two-way sync with a CalculatorViewModel
 * obtained through the parent fragment's owner. State updates flow from viewModel.states into
 * renderGoal, which checks the matching button. User checks flow through goalListener into
 * onGoalChecked, which sends a SetWeightExpectations action, so checking rbt_lose_weight sends
 * SetWeightExpectations(LOSE). The listener is detached while rendering so that a check made by
 * code is not sent back as a new action.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.helpers.OwnerCreationExtrasProvider
import app.helpers.OwnerViewModelStoreProvider
import app.helpers.ParentFragmentOwnerProvider
import app.helpers.StoreOwnerProvider2
import app.injection.component
import app.ui.BackPressFragment
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.nutrition.GoalType
import keto.droid.zenrovel.com.ketodiettracker.R

class CalcGoalFragment : BackPressFragment() {

    override val layoutRes: Int = R.layout.fragment_calc_goal_2

    // View model shared with the parent fragment's store.
    private val viewModel: CalculatorViewModel by run {
        val ownerProducer = ParentFragmentOwnerProvider(this)
        val owner = lazy(LazyThreadSafetyMode.NONE, StoreOwnerProvider2(ownerProducer))
        createViewModelLazy(
            CalculatorViewModel::class,
            OwnerViewModelStoreProvider(owner),
            OwnerCreationExtrasProvider(null, owner),
            { GoalViewModelFactory(this) }
        )
    }

    private var goalGroup: RadioGroup? = null

    /**
     * Ignores modelClass and always returns the calculator view model from the fragment's
     * component, so the unchecked cast holds only because the delegate above requests
     * CalculatorViewModel.
     */
    private class GoalViewModelFactory(
        private val fragment: CalcGoalFragment
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return fragment.component().calculatorViewModel() as T
        }
    }

    private val goalListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        onGoalChecked(checkedId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The group stays null if the inflated view lacks target_selector, and every later use
        // goes through safe calls.
        goalGroup = view?.findViewById(R.id.target_selector)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            renderGoal(state.screens.weightExpectations)
        }

        return view
    }

    private fun renderGoal(answer: UserAnswer.WeightExpectations) {
        // Detach the listener so checking a button here does not send an action back.
        goalGroup?.setOnCheckedChangeListener(null)
        val checkedId = when (answer.weightExpectations) {
            GoalType.LOSE -> R.id.rbt_lose_weight
            GoalType.GAIN -> R.id.rbt_gain_weight
            GoalType.MAINTAIN -> R.id.rbt_maintain_weight
            else -> null
        }
        // When the goal maps to no button, nothing is checked and the current selection is left in
        // place rather than cleared.
        checkedId?.let { goalGroup?.check(it) }
        // The listener is attached only here, so user checks send actions only after the first
        // state has been rendered.
        goalGroup?.setOnCheckedChangeListener(goalListener)
    }

    private fun onGoalChecked(checkedId: Int) {
        val goal = when (checkedId) {
            R.id.rbt_lose_weight -> GoalType.LOSE
            R.id.rbt_gain_weight -> GoalType.GAIN
            R.id.rbt_maintain_weight -> GoalType.MAINTAIN
            else -> null
        }
        goal?.let { viewModel.sendEvent(CalculatorAction.SetWeightExpectations(it)) }
    }

}
