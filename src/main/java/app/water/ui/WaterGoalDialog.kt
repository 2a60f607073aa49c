/*
 * Shows a bottom sheet where the user edits a daily water goal and its unit. The sheet renders
 * WaterGoalState objects from a view model shared with the activity. Typing and switching units
 * are sent back as events, and each new state is bound into the views again. Save sends SaveGoal,
 * logs analytics that compare the initial goal with the edited one, and closes the sheet. Views
 * are looked up once in onCreateView, so bindState and applyInputFilter do nothing before that.
 */
package app.water.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.helpers.AnalyticsTracker
import app.injection.appComponent
import app.water.WaterUnit
import app.water.goal.WaterGoalEvent
import app.water.goal.WaterGoalState
import app.water.goal.WaterGoalViewModel
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import lib.kingja.switchbutton.SwitchMultiButton
import ui.DecimalInputFilter
import ui.base.BaseBottomSheetDialogFragment
import kotlin.math.abs

class WaterGoalDialog : BaseBottomSheetDialogFragment() {
    private var binding: GoalViews? = null

    // Held by the activity: the sheet closes right after sending SaveGoal, and a view model of its
    // own would be cleared (its save cancelled) with it.
    val viewModel: WaterGoalViewModel by activityViewModels(factoryProducer = {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appComponent().waterGoalViewModel() as T
            }
        }
    })

    override fun getLayoutResId() = R.layout.water_widget_edit_goal_dialog

    /**
     * Expanding the sheet when it is shown keeps the input and keyboard fully visible instead of
     * peeking.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { expandBottomSheet(it) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = GoalViews(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The field gets focus with the cursor at the end, and the soft keyboard is asked to open
        // so the user can type at once.
        binding?.let { views ->
            context?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.let { inputManager ->
                    views.editText.apply {
                        requestFocus()
                        setSelection(text.length)
                    }
                    inputManager.showSoftInput(views.editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            views.clearButton.setOnClickListener { onClearClicked(views, it) }
            views.cancelButton.setOnClickListener { onCancelClicked(this, it) }
        }

        // States are tied to the view lifecycle, so binding stops when the view is destroyed.
        viewModel.states.observe(viewLifecycleOwner) { bindState(it) }
    }

    private fun bindState(state: WaterGoalState) {
        // With no bound views, the state is dropped.
        with(binding ?: return) {
            // Listeners are detached while the state is applied so the updates are not reported back as user input
            editText.removeTextChangedListener(unitTextWatcher)
            unitSwitch.setOnSwitchListener(null)
            // The tab index is the unit's ordinal, matching the position mapping in
            // onUnitSelected.
            unitSwitch.setSelectedTab(state.waterUnit.ordinal)
            applyInputFilter(state.waterUnit)
            // Text is only replaced when it differs, so a state that echoes what the user just
            // typed leaves the cursor where it is.
            if (state.goalField != editText.text.toString()) {
                editText.setText(state.goalField)
                editText.setSelection(editText.text.length)
            }
            editText.addTextChangedListener(unitTextWatcher)
            // The listener captures this state, so a tap is compared against the unit shown right
            // now.
            unitSwitch.setOnSwitchListener { position, tabText -> onUnitSelected(state, this@WaterGoalDialog, position, tabText) }
            titleView.setText(state.waterUnit.labelStringId)
            // Rebinding the click each time means Save always reads the most recent state's goals
            // for analytics.
            saveButton.setOnClickListener { onSaveClicked(this@WaterGoalDialog, state, it) }
        }
    }

    private fun onSaveClicked(fragment: WaterGoalDialog, state: WaterGoalState, view: View) {
        fragment.viewModel.sendEvent(WaterGoalEvent.SaveGoal)
        // Example: initial goal 2000 and goalMl 2500 give Changed=true and plusminus "plus". Equal
        // goals report Changed=false, and plusminus stays "plus" because only a larger initial
        // goal gives "minus".
        AnalyticsTracker.trackEvent(
            "Water_EditGoal_Save",
            Pair("Changed", abs(state.initialGoal - state.goalMl) > 0.001f),
            Pair("plusminus", if (state.initialGoal > state.goalMl) "minus" else "plus"),
            Pair("units", fragment.requireContext().getString(state.waterUnit.labelStringId))
        )
        fragment.dismiss()
    }

    private fun onUnitSelected(state: WaterGoalState, fragment: WaterGoalDialog, position: Int, tabText: String?) {
        // Tapping the already selected tab does nothing. Otherwise tab 1 maps to OZ, tab 2 to CUP,
        // and any other position to ML.
        if (state.waterUnit.ordinal != position) {
            val unit = when (position) {
                1 -> WaterUnit.OZ
                2 -> WaterUnit.CUP
                else -> WaterUnit.ML
            }
            val units = fragment.requireContext().getString(unit.labelStringId)
            AnalyticsTracker.setProperty("WaterUnits", units)
            AnalyticsTracker.trackEvent(
                "Water_Units_Switch",
                Pair("units", units),
                Pair("Location", "goal")
            )
            fragment.viewModel.sendEvent(WaterGoalEvent.ChangeUnit(unit))
        }
    }

    private fun onClearClicked(views: GoalViews, view: View) {
        views.editText.text.clear()
    }

    private fun onCancelClicked(fragment: WaterGoalDialog, view: View) {
        // Cancelling closes the sheet without SaveGoal, so edits are not saved.
        fragment.dialog?.cancel()
    }

    private fun expandBottomSheet(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { sheet ->
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun applyInputFilter(unit: WaterUnit) {
        // ML takes whole numbers only, and other units take one decimal, each with at most four
        // integer digits. For example, "12.5" fits OZ but not ML.
        val maxDecimal = if (unit == WaterUnit.ML) 0 else 1
        binding?.let {
            // Assigning a new array replaces any filters set before rather than adding to them.
            it.editText.filters = arrayOf<InputFilter>(DecimalInputFilter(maxDecimals = maxDecimal, maxIntegers = 4))
        }
    }

    private val unitTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) { }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Each keystroke sends the raw text. bindState detaches this watcher, so text it sets
            // is not sent back.
            viewModel.sendEvent(WaterGoalEvent.ChangeGoalFiled(s.toString()))
        }
    }

    class GoalViews(view: View) {
        val editText: EditText = view.findViewById(R.id.et_goal)
        val titleView: TextView = view.findViewById(R.id.textView)
        val unitSwitch: SwitchMultiButton = view.findViewById(R.id.swb_metric)
        val saveButton: HideableFab = view.findViewById(R.id.btn_save)
        val cancelButton: AppCompatImageView = view.findViewById(R.id.iv_cancel)
        val clearButton: ImageButton = view.findViewById(R.id.bttn_clear_water_goal)
    }

    companion object {
        fun newInstance() = WaterGoalDialog()
    }
}
