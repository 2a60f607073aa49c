/*
 * Collects the user's age for the calculator screen. Text typed into the age field is parsed and
 * sent to CalculatorViewModel as SetAge. Each state the view model emits is drawn back into the
 * field and an error label. Before the field is rewritten, the text watcher is detached, so
 * restoring state is not sent back as a new event.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.helpers.setTextKeepSelection
import app.helpers.showKeyboard
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import result.Validation
import watchers.WeightTextWatcher

class AgeCalcFragment : BackPressFragment() {

    override val layoutRes: Int
        get() = R.layout.fragment_calc_age

    /**
     * The view model comes from parentFragmentViewModelDelegate, using the calculator view model
     * factory from component(), so reads and writes go through that delegate's instance.
     */
    private val viewModel: CalculatorViewModel by parentFragmentViewModelDelegate { component().calculatorViewModel() }

    private var ageInput: EditText? = null
    private var errorText: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        ageInput = layout?.findViewById(R.id.edit_text_age)
        errorText = layout?.findViewById(R.id.text_error)

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, and
        // each emission redraws only the age screen's answer.
        viewModel.states.observe(viewLifecycleOwner) { state ->
            applyStateOf(state.screens.age)
        }

        ageInput?.addTextChangedListener(textWatcher)

        return layout
    }

    override fun onStart() {
        super.onStart()
        ageInput?.showKeyboard()
    }

    private fun applyStateOf(age: UserAnswer.Age?) {
        if (age?.ageStatus is Validation.Invalid) {
            errorText?.visibility = View.VISIBLE
            // Invalid ages are split at 16: years 12 shows the "more" message with 16 appended,
            // while any invalid value of 16 or above, such as 120, shows the "less" message with
            // 99.
            if (age.years!! < 16) {
                errorText?.text = getString(R.string.calculator_old_valueError_more) + 16
            } else {
                errorText?.text = getString(R.string.calculator_old_valueError_less) + 99
            }
        } else if (age?.ageStatus == Validation.Empty || age?.ageStatus == null || age.ageStatus is Validation.Valid) {
            // An empty, missing or valid status hides the error label.
            errorText?.visibility = View.GONE
        }

        // Detach the watcher so restoring the text does not send an event back
        ageInput?.let { ageInput ->
            ageInput.removeTextChangedListener(textWatcher)
            ageInput.setTextKeepSelection(age?.years?.toString())
        }
        ageInput?.addTextChangedListener(textWatcher)
    }

    private val textWatcher = object : WeightTextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Text that is not a whole number, such as "" or "1a", parses to null and is sent as
            // SetAge(null), while "30" is sent as 30.
            viewModel.sendEvent(CalculatorAction.SetAge(s?.toString()?.toIntOrNull()))
        }
    }
}
