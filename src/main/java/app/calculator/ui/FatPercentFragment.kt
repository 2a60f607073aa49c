/*
 * Shows the fat-percentage step of the calculator and keeps a free-text field and a scroll picker
 * in step with one CalculatorViewModel that belongs to the parent fragment. Edits from either
 * input go out as CalculatorAction events. State updates come back through the observer in
 * onCreateView into onData, which writes the value, picker range, open or closed layout and gender
 * image. onData unhooks both input callbacks before writing and hooks them back after, so its own
 * writes are not sent again as user actions.
 */
package app.calculator.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.calc2.CalculatorAction
import app.calc2.CalculatorViewModel
import app.calc2.UserAnswer
import app.helpers.formatShortInt
import app.helpers.setTextKeepCursorAtEnd
import app.helpers.showKeyboard
import app.nutrition.Gender
import app.nutrition.healthyWeightKg
import app.nutrition.weightRangeFactor
import app.injection.component
import app.ui.BackPressFragment
import app.utils.hideKeyboard
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.ImageScrollNumberPicker

class FatPercentFragment : BackPressFragment() {

    /**
     * Resolved lazily because requireParentFragment works only once the fragment is attached. The
     * two view-model lambdas read this same parent.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { requireParentFragment() }

    /**
     * The view model lives in the parent's store, so any child of that parent scoped the same way
     * gets the same instance, as GenderFragment does.
     */
    private val viewModel by
    createViewModelLazy(
        CalculatorViewModel::class,
        { ownerLazy.value.viewModelStore },
        { ownerLazy.value.defaultViewModelCreationExtras }
    ) {
        // The factory is used only when the parent's store has no CalculatorViewModel yet.
        FatViewModelFactory(this)
    }

    override val layoutRes = R.layout.fragment_calc_fat_percent2

    /**
     * Set in onCreateView only when the inflated view is non-null; onData reads them without a
     * check, so rendering before that throws.
     */
    private lateinit var openedLayout: LinearLayout
    private lateinit var closedLayout: LinearLayout

    private var openButton: TextView? = null
    private var closeButton: TextView? = null

    private var chooserPicker: ImageScrollNumberPicker? =
        null
    private var genderImage: ImageView? = null
    private var fatPercentInput: EditText? = null

    /**
     * Sends every edit, including text that does not parse: "" or "." gives null, while "25.5"
     * gives 25.5f.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val fatPercent = s?.toString()?.toFloatOrNull()
            viewModel.sendEvent(CalculatorAction.SetFatPercent(fatPercent))
        }
    }

    /**
     * A null picker value is dropped and sends nothing, unlike the text watcher, which sends null.
     */
    private val pickerListener = { value: Float? ->
        if (value != null) viewModel.sendEvent(CalculatorAction.SetFatPercentFromPicker(value))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val parentView = super.onCreateView(inflater, container, savedInstanceState)
        parentView?.let { view ->
            openedLayout = view.findViewById(R.id.fat_percentage_opened_layout)
            closedLayout = view.findViewById(R.id.fat_percentage_closed_layout)

            closeButton = view.findViewById<TextView>(R.id.tv_close).apply {
                setOnClickListener {
                    viewModel.sendEvent(CalculatorAction.ToggleFatPicker(open = false))
                }
            }
            openButton = view.findViewById<TextView>(R.id.tv_open).apply {
                setOnClickListener {
                    viewModel.sendEvent(CalculatorAction.ToggleFatPicker(open = true))
                }
            }
        }

        chooserPicker =
            parentView?.findViewById(R.id.fat_percentage_chooser_container)

        genderImage = parentView?.findViewById(R.id.imgv_fat_gender)

        // Focusing the text field closes the picker, so only one input is active at a time.
        fatPercentInput = parentView?.findViewById<EditText>(R.id.etx_fat)?.apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    viewModel.sendEvent(CalculatorAction.ToggleFatPicker(open = false))
                }
            }
        }

        // Nothing is rendered until a gender is set, because onData needs it for the picker range
        // and the image.
        viewModel.states.observe(viewLifecycleOwner) { state ->
            val gender = state.screens.gender.gender
            val screen = state.screens.fatPercent
            if (gender != null) {
                onData(state = screen, gender)
            }
        }

        return parentView
    }

    private fun onData(
        state: UserAnswer.FatPercent?,
        gender: Gender
    ) {

        // Both callbacks are removed before any view is written, so the text and picker updates
        // below produce no events.
        chooserPicker?.onPickerValueChange = null
        // to disable callback call
        fatPercentInput?.removeTextChangedListener(textWatcher)

        // With no stored value the field keeps whatever is typed now instead of being cleared.
        val text = state?.fatPercent?.formatShortInt()
        if (text != null) {
            fatPercentInput?.setTextKeepCursorAtEnd(text)
        }
        // After a picker change, the cursor goes to the end of the rewritten text.
        if (state?.lastEditFromPicker == true) {
            fatPercentInput?.text?.length?.let {
                fatPercentInput?.setSelection(it)
            }
        }

        if (state != null) {
            // Opening the picker clears focus from the field and hides the keyboard, so typing
            // cannot compete with scrolling.
            if (state.fatChooserOpened) {
                openedLayout.visibility = View.VISIBLE
                closedLayout.visibility = View.GONE

                fatPercentInput?.clearFocus()
                hideKeyboard(requireView())
            } else {
                openedLayout.visibility = View.GONE
                closedLayout.visibility = View.VISIBLE
            }
        }

        // The watcher is added back only after every write to the field above.
        fatPercentInput?.addTextChangedListener(textWatcher)
        chooserPicker?.let { picker ->
            picker.pickerMin = weightRangeFactor(gender)
            picker.pickerMax = healthyWeightKg(gender)

            // With no stored value the picker starts at its lower bound.
            picker.pickerValue = state?.fatPercent ?: weightRangeFactor(gender)
            picker.scheduleInitialScroll()
        }
        genderImage?.setImageResource(
            when (gender) {
                Gender.MALE -> R.drawable.ic_transparent_man
                Gender.FEMALE -> R.drawable.ic_transparent_woman
            }
        )
        // Attached last, after pickerValue is set, so setting the value here sends no
        // SetFatPercentFromPicker.
        chooserPicker?.onPickerValueChange = pickerListener
    }

    /**
     * Raises the keyboard on the fat-percent field whenever the step becomes visible.
     */
    override fun onStart() {
        super.onStart()
        fatPercentInput?.showKeyboard()
    }

    /**
     * Ignores modelClass and casts the injected view model, so it serves only requests for
     * CalculatorViewModel.
     */
    class FatViewModelFactory(private val fragment: FatPercentFragment) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return fragment.component().calculatorViewModel() as T
        }
    }
}
