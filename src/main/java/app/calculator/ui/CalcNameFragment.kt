/*
 * Lets the user enter a name in the calculator flow, using a CalculatorViewModel shared through
 * the parent fragment. Each edit is sent to the view model as a SetUsername action, and each
 * emitted state writes the stored username back into the field. The text watcher is taken off
 * around that write so the field's own update is not reported as user input.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.helpers.setTextKeepSelection
import app.helpers.showKeyboard
import watchers.WeightTextWatcher as TextWatcherAdapter
import app.ui.BackPressFragment
import keto.droid.lappir.com.ketodiettracker.R
import app.injection.component

class CalcNameFragment : BackPressFragment() {

    /**
     * The view model is scoped to the parent fragment, so this screen shares its calculator state
     * with the other calculator screens.
     */
    private val viewModel by parentFragmentViewModelDelegate<CalculatorViewModel> { component().calculatorViewModel() }
    private var nameField: EditText? = null

    private val nameWatcher = object : TextWatcherAdapter {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only non-null text is sent, so every edit, including clearing the field to an empty
            // string, becomes a SetUsername action.
            if (s != null) viewModel.sendEvent(CalculatorAction.SetUsername(s.toString()))
        }
    }

    override val layoutRes: Int = R.layout.fragment_calc_name

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        nameField = view?.findViewById(R.id.edit_text_name)
        // Each state emission re-renders the field, and the observer stops when the view lifecycle
        // ends.
        viewModel.states.observe(viewLifecycleOwner) { state ->
            bindState(state.screens.username)
        }
        nameField?.addTextChangedListener(nameWatcher)
        return view
    }

    private fun bindState(username: UserAnswer.Username?) {
        // Detach the watcher so setting the text from state does not send an event back
        nameField?.let {
            it.removeTextChangedListener(nameWatcher)
            it.setTextKeepSelection(username?.name)
        }
        nameField?.addTextChangedListener(nameWatcher)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the keyboard comes back each time the screen becomes visible
        // again.
        nameField?.showKeyboard()
    }
}
