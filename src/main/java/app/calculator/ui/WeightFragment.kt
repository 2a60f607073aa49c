/*
 * Base screen for entering a weight in kilograms, pounds, or stones plus pounds, backed by a
 * CalculatorViewModel shared through the parent fragment. Subclasses choose which weight goal in
 * the shared state is shown and which actions typed numbers turn into. Typed text is parsed to a
 * Float and sent as a subclass-built action, and the radio group sends SetWeightMetric. Each state
 * emission goes through bindState: it detaches the listeners, shows any validation message, writes
 * the value in the active unit, and then reattaches the listeners. initialFill makes the first
 * fill after view creation or a unit switch move the cursor to the end and take focus.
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
import app.calc2.ScreensState
import app.calc2.UserAnswer
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.helpers.formatInt
import app.helpers.setTextKeepSelection
import app.helpers.showKeyboard
import app.nutrition.WeightUnits
import app.injection.component
import watchers.WeightTextWatcher as TextWatcherAdapter
import app.ui.BackPressFragment
import keto.droid.lappir.com.ketodiettracker.R
import kotlin.math.roundToInt
import result.Validation
import weight.WeightFormatter

abstract class WeightFragment : BackPressFragment() {

    private val viewModel by parentFragmentViewModelDelegate<CalculatorViewModel> { component().calculatorViewModel() }

    private var unitRadioGroup: RadioGroup? = null
    private var stGroup: Group? = null
    private var weightField: EditText? = null
    private var stField: EditText? = null
    private var unitLabel: TextView? = null
    private var errorText: TextView? = null

    /**
     * Starts true and is set back to true by unitCheckListener, and bindState clears it after the
     * first fill, so cursor placement and focus happen only once per unit switch.
     */
    private var initialFill = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        unitRadioGroup = view?.findViewById(R.id.weight_selector)
        stGroup = view?.findViewById(R.id.group_st_visible)
        weightField = view?.findViewById(R.id.etx_weight)
        stField = view?.findViewById(R.id.etx_weight_st)
        unitLabel = view?.findViewById(R.id.tgl_units_switch)
        errorText = view?.findViewById(R.id.text_error)

        viewModel.states.observe(viewLifecycleOwner) { state ->
            toWeightState(state.screens)
            bindState(toWeightState(state.screens))
        }
        viewModel.events.observe(viewLifecycleOwner, { event -> Unit })
        return view
    }

    /**
     * A null goal hides the error and leaves the fields and radio group as they are.
     */
    private fun bindState(goal: UserAnswer.WeightGoal?) {
        // Detach listeners so the state update below does not send events back
        weightField?.removeTextChangedListener(weightWatcher)
        stField?.removeTextChangedListener(stWatcher)
        weightField?.removeTextChangedListener(stWatcher)
        unitRadioGroup?.setOnCheckedChangeListener(null)

        // For Invalid, the range is checked first: above 260 kg shows the "less" message with the
        // weight in kg, and below 30 kg shows the "more" message with the weight in pounds. For
        // example, a kgValue of 25 takes the second branch. Any other invalid weight falls through
        // to the desired-weight direction check. The !! operators expect kgValue to be set
        // whenever the status is Invalid. Valid, Empty and null hide the message.
        when (val validationStatus = goal?.weightStatus) {
            is Validation.Invalid -> {
                errorText?.visibility = View.VISIBLE
                when {
                    goal!!.weight.kgValue!! > 260f -> errorText?.apply {
                        text = StringBuilder()
                            .append(getString(R.string.calculator_weight_valueError_less))
                            .append(" ")
                            .append(WeightFormatter(resources).formatWeight(goal!!.weight.toKg()))
                            .toString()
                    }
                    goal!!.weight.kgValue!! < 30f -> errorText?.apply {
                        text = StringBuilder()
                            .append(getString(R.string.calculator_weight_valueError_more))
                            .append(" ")
                            .append(WeightFormatter(resources).formatWeight(goal!!.weight.toLbs()))
                            .toString()
                    }
                    else -> {
                        // For goals that are not DesiredWeight the cast gives null, so neither
                        // branch matches and the error stays visible with whatever text it last
                        // had.
                        val desiredWeight = goal as? UserAnswer.WeightGoal.DesiredWeight
                        when {
                            desiredWeight?.weightChange == UserAnswer.WeightGoal.WeightChange.MORE_THAN_CURRENT -> {
                                errorText?.text = getString(R.string.calculator_weight_goal_valueError_more)
                            }
                            desiredWeight?.weightChange == UserAnswer.WeightGoal.WeightChange.LESS_THAN_CURRENT -> {
                                errorText?.text = getString(R.string.calculator_weight_goal_valueError_less)
                            }
                        }
                    }
                }
            }
            is Validation.Valid, null, Validation.Empty -> errorText?.visibility = View.GONE
        }

        // Values are rounded to whole numbers before display, so 72.6 kg shows as "73", and a null
        // value clears the field. The stone field group is shown only in stone mode.
        when (val weight = goal?.weight) {
            is WeightUnits.KgUnits -> {
                weightField?.let { et ->
                    et.setTextKeepSelection(weight.kg?.roundToInt()?.formatInt() ?: "")
                    if(initialFill) {
                        initialFill = false
                        et.setSelection(et.text.length)
                        et.requestFocus()
                    }
                }
                stGroup?.visibility = View.GONE
                // check() runs while the radio listener is detached, so syncing the selected unit
                // from state does not send another SetWeightMetric.
                unitRadioGroup?.check(R.id.rb_kg)
            }
            is WeightUnits.LbsUnits -> {
                weightField?.let { et ->
                    et.setTextKeepSelection(weight.lbs?.roundToInt()?.formatInt() ?: "")
                    if(initialFill) {
                        initialFill = false
                        et.setSelection(et.text.length)
                        et.requestFocus()
                    }
                }
                stGroup?.visibility = View.GONE
                unitRadioGroup?.check(R.id.rb_lbs)
            }
            is WeightUnits.StLbsUnits -> {
                // In stone mode, weightField holds the pounds part and stField holds the stones.
                // On the first fill, focus goes to the stone field.
                weightField?.let { et ->
                    et.setTextKeepSelection(weight.lbs?.roundToInt()?.formatInt() ?: "")
                    if(initialFill) et.setSelection(et.text.length)
                }
                stGroup?.visibility = View.VISIBLE
                stField?.let { et ->
                    et.setTextKeepSelection(weight.st?.roundToInt()?.formatInt() ?: "")
                    if(initialFill) {
                        et.setSelection(et.text.length)
                        et.requestFocus()
                    }
                }
                // This is cleared after both fields are filled, so both fields see the same
                // initialFill value during this pass.
                initialFill = false
                unitRadioGroup?.check(R.id.rb_st)
            }
            null -> Unit
        }

        // Both pound-based modes label weightField with pounds, because in stone mode that field
        // holds only the pounds part.
        when (goal?.weight) {
            is WeightUnits.KgUnits -> unitLabel?.setText(R.string.weight_kg)
            is WeightUnits.LbsUnits -> unitLabel?.setText(R.string.lbs)
            is WeightUnits.StLbsUnits -> unitLabel?.setText(R.string.lbs)
            null -> Unit
        }

        // Listeners are reattached only after every view has been updated, so none of the writes
        // above reach the view model.
        weightField?.addTextChangedListener(weightWatcher)
        stField?.addTextChangedListener(stWatcher)
        unitRadioGroup?.setOnCheckedChangeListener(unitCheckListener)
    }

    private val weightWatcher = object : TextWatcherAdapter {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty or non-numeric text parses to null, and the subclass decides what action a
            // missing weight becomes.
            val action = buildWeightAction(s?.toString()?.toFloatOrNull())
            viewModel.sendEvent(action)
        }
    }

    private val stWatcher = object : TextWatcherAdapter {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.sendEvent(buildStAction(s?.toString()?.toFloatOrNull()))
        }
    }

    private val unitCheckListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        initialFill = true
        when (checkedId) {
            R.id.rb_kg -> viewModel.sendEvent(CalculatorAction.SetWeightMetric(MassUnit))
            R.id.rb_lbs -> viewModel.sendEvent(CalculatorAction.SetWeightMetric(PoundMetric))
            R.id.rb_st -> viewModel.sendEvent(CalculatorAction.SetWeightMetric(BodyMetricType))
        }
    }

    /**
     * Picks the weight goal this screen renders out of the shared screens state. It is called for
     * every state emission.
     */
    abstract fun toWeightState(screens: ScreensState): UserAnswer.WeightGoal?

    abstract fun buildWeightAction(weight: Float?): CalculatorAction

    /**
     * Called with the parsed stones value whenever the stone field changes. The pounds part goes
     * through buildWeightAction instead.
     */
    abstract fun buildStAction(st: Float?): CalculatorAction

    override fun onStart() {
        super.onStart()
        // Shows the keyboard for the main weight field on every start, including in stone mode.
        weightField?.showKeyboard()
    }
}
