/*
 * Height entry screen: one or two number inputs plus a unit radio group, kept in sync with the
 * shared calculator view model. Each state emission goes to renderState, which shows or hides a
 * range error, removes the text watchers, writes the height in the chosen unit (feet and inches,
 * or centimetres), selects the matching radio button, and then reattaches the listeners. Typing
 * sends SetHeight or SetHeightInches with the parsed number. Switching the radio button sends
 * SetLengthMetric and sets cursorPending, so the following render moves the cursor to the end of
 * the input.
 */
package app.calculator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.diet.LengthUnit
import app.diet.MetricLengthUnit
import app.helpers.formatInt
import app.helpers.setTextKeepSelection
import app.helpers.showKeyboard
import app.injection.component
import keto.droid.lappir.com.ketodiettracker.R
import kotlin.math.roundToInt
import app.nutrition.Length
import result.Validation
import app.ui.BackPressFragment
import watchers.WeightTextWatcher

class TallFragment : BackPressFragment() {

    private var tallSelector: RadioGroup? = null
    private var cmFtInput: EditText? = null
    private var inInput: EditText? = null
    private var stVisibleGroup: Group? = null
    private var unitLabel: TextView? = null
    private var errorText: TextView? = null

    // Set when the unit is switched, so the next rendered input moves its cursor to the end.
    private var cursorPending: Boolean = false

    // The view model is shared with the parent calculator screen.
    private val viewModel: CalculatorViewModel by parentFragmentViewModelDelegate {
        component().calculatorViewModel()
    }

    override val layoutRes: Int = R.layout.fragment_calc_tall

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        tallSelector = v?.findViewById(R.id.tall_selector)
        cmFtInput = v?.findViewById(R.id.edit_text_tall_cm_ft)
        inInput = v?.findViewById(R.id.edit_text_tall_in)
        stVisibleGroup = v?.findViewById(R.id.group_st_visible)
        unitLabel = v?.findViewById(R.id.txv_label_weight_units_st)
        errorText = v?.findViewById(R.id.text_error)
        viewModel.states.observe(viewLifecycleOwner) { state ->
            renderState(state.screens.tall)
        }
        return v
    }

    private fun renderState(state: UserAnswer.Tall?) {
        // A null state, Empty or Valid hides the error; only Invalid shows it.
        when (state?.tallStatus) {
            Validation.Empty,
            null -> errorText?.visibility = View.GONE
            is Validation.Invalid -> {
                errorText?.visibility = View.VISIBLE
                // The message is chosen from the centimetre value. Above 250 cm it shows the 250
                // cm bound with the "less" text; any other invalid value shows the 90 cm bound
                // with the "more" text. The !! requires an Invalid state to carry centimetres and
                // throws if it does not.
                if (state.tall.centimeters!! > 250f) {
                    // The bound is shown in the user's unit: as "250 cm" for metric, or for
                    // imperial by converting 250 cm with fromCentimeters and rounding feet and
                    // inches separately.
                    val h = when (state.tall) {
                        is Length.MetricHeight -> "${250f.roundToInt()} ${getString(R.string.general_cm)}"
                        is Length.ImperialHeight -> {
                            val ft = Length.ImperialHeight.fromCentimeters(250f).feet?.roundToInt()
                            val inch = Length.ImperialHeight.fromCentimeters(250f).inches?.roundToInt()
                            "$ft ${getString(R.string.general_ft)} $inch ${getString(R.string.general_in)}"
                        }
                    }
                    errorText?.text = "${getText(R.string.calculator_weight_valueError_less)} $h"
                } else {
                    val h = when (state.tall) {
                        is Length.MetricHeight -> "${90f.roundToInt()} ${getString(R.string.general_cm)}"
                        is Length.ImperialHeight -> {
                            val ft = Length.ImperialHeight.fromCentimeters(90f).feet?.roundToInt()
                            val inch = Length.ImperialHeight.fromCentimeters(90f).inches?.roundToInt()
                            "$ft ${getString(R.string.general_ft)} $inch ${getString(R.string.general_in)}"
                        }
                    }
                    errorText?.text = "${getText(R.string.calculator_weight_valueError_more)} $h"
                }
            }
            is Validation.Valid -> errorText?.visibility = View.GONE
        }

        // Detach listeners so restoring the inputs does not send events back.
        cmFtInput?.removeTextChangedListener(cmFtWatcher)
        inInput?.removeTextChangedListener(inWatcher)
        // A null state leaves the inputs, unit label and selector as they were, but the watchers
        // and radio listener are still attached below.
        if (state != null) {
            when (state.tall) {
                is Length.ImperialHeight -> {
                    cmFtInput?.let { et ->
                        val t = state.tall.feet?.roundToInt()?.formatInt().orEmpty()
                        et.setTextKeepSelection(t)
                        // Only the first input rendered after a unit switch gets the cursor move.
                        // The flag is cleared here, so in imperial mode the inches field below
                        // sees it as false whenever cmFtInput exists.
                        if (cursorPending) {
                            cursorPending = false
                            et.setSelection(et.text.length)
                        }
                    }

                    inInput?.let { et ->
                        val t = state.tall.inches?.roundToInt()?.formatInt().orEmpty()
                        et.setTextKeepSelection(t)
                        if (cursorPending) {
                            cursorPending = false
                            et.setSelection(et.text.length)
                        }
                    }

                    // Imperial shows the inches group and labels the first field as ft.
                    stVisibleGroup?.visibility = View.VISIBLE
                    unitLabel?.setText(R.string.general_ft)
                    tallSelector?.check(R.id.rb_ft)
                }
                is Length.MetricHeight -> {
                    cmFtInput?.let { et ->
                        val t = state.tall.cm?.roundToInt()?.formatInt().orEmpty()
                        et.setTextKeepSelection(t)
                        if (cursorPending) {
                            cursorPending = false
                            et.setSelection(et.text.length)
                        }
                    }
                    // Metric hides the inches group; inInput is not rewritten here and keeps its
                    // last text.
                    stVisibleGroup?.visibility = View.GONE
                    unitLabel?.setText(R.string.general_cm)
                    tallSelector?.check(R.id.rb_sm)
                }
            }
        }
        // The radio listener is attached after check() runs here, so restoring the selected unit
        // does not send SetLengthMetric back and set cursorPending again.
        tallSelector?.setOnCheckedChangeListener(radioListener)
        cmFtInput?.addTextChangedListener(cmFtWatcher)
        inInput?.addTextChangedListener(inWatcher)
    }

    override fun onStart() {
        super.onStart()
        // Brings up the keyboard on the first input each time the fragment starts.
        cmFtInput?.showKeyboard()
    }

    /**
     * cursorPending is set before the event is sent, so the render that follows the unit change
     * moves the cursor. It is set for any checked id, even one that matches neither button and
     * sends nothing.
     */
    private val radioListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        cursorPending = true

        when (checkedId) {
            R.id.rb_ft -> viewModel.sendEvent(CalculatorAction.SetLengthMetric(LengthUnit))
            R.id.rb_sm -> viewModel.sendEvent(CalculatorAction.SetLengthMetric(MetricLengthUnit))
        }
    }

    private val inWatcher = object : WeightTextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Text that does not parse as a float, including empty text, sends null; for example
            // "5" sends 5.0 and "" sends null.
            val h = s?.toString()?.toFloatOrNull()
            viewModel.sendEvent(CalculatorAction.SetHeightInches(h))
        }
    }

    private val cmFtWatcher = object : WeightTextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The same parsing applies to the first field, which holds centimetres or feet
            // depending on the unit; the same SetHeight action is sent in either case.
            val h = s?.toString()?.toFloatOrNull()
            viewModel.sendEvent(CalculatorAction.SetHeight(h))
        }
    }

}
