/*
 * Shows the gender step: choosing a radio button records an analytics property and sends SetGender
 * to a CalculatorViewModel owned by the parent fragment. Each state update checks the button that
 * matches the stored gender. The change listener is detached while that check is made, so
 * rendering sends no event back.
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
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.helpers.AnalyticsTracker
import app.nutrition.Gender
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R

class GenderFragment : BackPressFragment() {

    /**
     * Resolved lazily because requireParentFragment works only after attach; the view-model store
     * and creation extras both come from this parent.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }

    private val viewModel by
    createViewModelLazy(
        CalculatorViewModel::class,
        { ownerLazy.value.viewModelStore },
        { ownerLazy.value.defaultViewModelCreationExtras }
    ) {
        GenderViewModelFactory(this)
    }


    private var genderGroup: RadioGroup? = null

    override val layoutRes = R.layout.fragment_calc_gender_2


    /**
     * Maps the checked id to a gender. Any other id, such as -1 when the group is cleared, gives
     * null, so no property is set and no event is sent.
     */
    private val checkedListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        val gender = when (checkedId) {
            R.id.rbt_gender_female -> {
                AnalyticsTracker.setProperty("Gender", "female")
                Gender.FEMALE
            }

            R.id.rbt_gender_male -> {
                AnalyticsTracker.setProperty("Gender", "male")
                Gender.MALE
            }

            else -> null
        }
        if (gender != null) {
            viewModel.sendEvent(CalculatorAction.SetGender(gender))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        genderGroup = parentView?.findViewById(R.id.target_selector)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            renderGender(state.screens.gender)
        }
        return parentView
    }

    private fun renderGender(data: UserAnswer.Gender) {
        // detach the listener so that checking programmatically sends no event
        genderGroup?.setOnCheckedChangeListener(null)
        // When no gender is stored, the group keeps whatever is checked now instead of being
        // cleared.
        data.gender?.let { gr ->
            val id = when (gr) {
                Gender.MALE -> R.id.rbt_gender_male
                Gender.FEMALE -> R.id.rbt_gender_female
            }
            genderGroup?.check(id)
        }
        // Re-attached after check(), so later taps by the user send events again.
        genderGroup?.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * Ignores modelClass and casts the injected view model, which works only when
     * CalculatorViewModel is requested.
     */
    class GenderViewModelFactory(private val fragment: GenderFragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return fragment.component().calculatorViewModel() as T
        }
    }
}
