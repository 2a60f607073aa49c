/*
 * Lets the user set a body-fat value in a bottom sheet, either by typing or by scrolling a picker.
 * Each change goes to the parent fragment's view model as an event, and the sheet redraws from the
 * state that view model publishes. onCreateView looks up the views once and subscribes to the view
 * model's events and states, and renderState pushes each state into the views. renderState
 * detaches the text watcher and switch listener before writing values and reattaches them
 * afterwards, so its own writes don't echo back as user edits. Saving is gated on a tag that
 * renderState stores on the save button.
 */
package app.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import app.data.repository.DateRepository
import app.helpers.formatShortInt
import app.nutrition.Gender
import app.nutrition.goalWeightKg
import app.nutrition.weightRangeFactor
import app.injection.component
import watchers.WeightTextWatcher
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.ImageScrollNumberPicker
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import keto.droid.lappir.com.ketodiettracker.utils.parentFragmentViewModelDelegate
import result.Validation
import java.text.SimpleDateFormat
import java.util.Locale
import ui.KetoAlertDialog
import ui.base.BaseBottomSheetDialogFragment
import app.goals.GoalsViewModel2 as FatChangerViewModel

class FatChangerDialog : BaseBottomSheetDialogFragment() {
    override fun getLayoutResId(): Int = R.layout.dialog_fat_change

    /**
     * Scoped to the parent fragment, so the dialog and its host share the same goals state; the
     * activity-scoped model below only receives the start-diet event.
     */
    private val viewModel: FatChangerViewModel by parentFragmentViewModelDelegate { component.goalsViewModel2() }
    private val activityViewModel: EntryViewModel by activityViewModelDelegate { component.entryViewModel() }

    private val wobbleAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.textview_wobble)
    }
    /**
     * Reads through requireView, so it may only be touched once the view exists, as in
     * renderState.
     */
    private val txvRecalculateGoals by lazy {
        requireView().findViewById<TextView>(R.id.txv_info)
    }

    private val textWatcher =
        object : WeightTextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Text that does not parse as a float, such as an empty field or a lone dot, sends
                // nothing, so the view model keeps its last value.
                s?.toString()?.toFloatOrNull()?.let {
                    viewModel.sendEvent(GoalsEvent2.WeightChanged(it))
                }
            }
        }

    private val saveClickListener =
        View.OnClickListener {
            onSaveClick(it)
        }

    /**
     * Built on first use and null if the fragment has no context then, in which case the show call
     * below is skipped. Cancel and dismiss both uncheck the switch and report false, so the switch
     * and the view model agree.
     */
    private val manualGoalsDialog by lazy {
        context?.let { context ->
            KetoAlertDialog
                .builder(context)
                .setMessageRes(R.string.currentGaolSetManually)
                .setOkTextRes(R.string.yes)
                .setCancelTextRes(R.string.no)
                .setOnOk {
                    viewModel.sendEvent(GoalsEvent2.RecalculateGoalsDialog(true))
                    activityViewModel.sendEvent(EntryEvent.StartDiet)
                }.setOnCancel {
                    recalculateSwitch?.isChecked = false
                    viewModel.sendEvent(GoalsEvent2.RecalculateGoalsDialog(false))
                }.setOnDismiss {
                    recalculateSwitch?.isChecked = false
                    viewModel.sendEvent(GoalsEvent2.RecalculateGoalsDialog(false))
                }.build()
        }
    }

    private var cancelButton: AppCompatImageView? = null
    private var saveButton: HideableFab? = null
    private var dateText: TextView? = null
    private var fatInput: EditText? = null
    private var genderImage: ImageView? = null
    private var fatPicker: ImageScrollNumberPicker? = null
    private var recalculateSwitch: SwitchCompat? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        if (contentView != null) {
            cancelButton = contentView.findViewById(R.id.iv_cancel)
            saveButton = contentView.findViewById(R.id.btn_save)
            dateText = contentView.findViewById(R.id.tv_date)
            fatInput = contentView.findViewById(R.id.et_fat)
            genderImage = contentView.findViewById(R.id.imgv_fat_gender)
            fatPicker = contentView.findViewById(R.id.fat_percentage_chooser_container)
            recalculateSwitch = contentView.findViewById(R.id.sw_recalculate_goals)

            saveButton?.setOnClickListener(saveClickListener)
            fatInput?.addTextChangedListener(textWatcher)
            cancelButton?.setOnClickListener { onCancelClick(it) }

            // A picker scroll writes into the text field, whose watcher then sends WeightChanged;
            // the cursor moves to the end so further typing appends.
            fatPicker?.onPickerValueChange = {
                fatInput?.let { fatInput ->
                    fatInput.setText(it?.formatShortInt())
                    fatInput.setSelection(fatInput.text.length)
                }
            }

            // Idle and Loaded results close the sheet, Failed opens the confirmation dialog, and
            // any other event is ignored.
            viewModel.events.observe(viewLifecycleOwner) { event ->
                when (event) {
                    DayState.Idle.INSTANCE, is DayState.Loaded -> {
                        this.dismiss()
                    }

                    DayState.Failed.INSTANCE -> {
                        manualGoalsDialog?.show()
                    }

                    else -> {}
                }
            }
            viewModel.states.observe(viewLifecycleOwner) { state ->
                renderState(state)
            }
        }
        return contentView
    }

    private fun onCancelClick(view: View?) {
        viewModel.sendEvent(GoalsEvent2.Dismiss)
    }

    private fun onRecalculateChecked(
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        viewModel.sendEvent(GoalsEvent2.RecalculateGoals(isChecked))
    }

    private fun onSaveClick(view: View?) {
        // The tag is the Boolean written by renderState; before the first state it is null, so a
        // click only wobbles the field.
        if (view?.tag == true) {
            viewModel.sendEvent(GoalsEvent2.Save)
        } else {
            fatInput?.startAnimation(wobbleAnimation)
        }
    }

    fun renderState(state: FatChangerDialogState) {
        // Detached first so that setting isChecked from state does not fire onRecalculateChecked
        // and send RecalculateGoals back.
        recalculateSwitch?.setOnCheckedChangeListener(null)
        recalculateSwitch?.isChecked = state.recalculateGoals

        val fncDateFormat = SimpleDateFormat(resources.getString(R.string.date_format_full_month_day), Locale.getDefault())
        dateText?.text =
            buildString {
                // For the default day the text reads as the today string, a comma and a space,
                // then the formatted date.
                if (state.selectedDate == DateRepository.Defaults.defaultDay()) {
                    append(resources.getString(R.string.today))
                    append(',')
                    append(' ')
                }
                append(fncDateFormat.format(DateRepository.Defaults.dayToDate(state.selectedDate)))
            }
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when
        // the switch toggles.
        txvRecalculateGoals.visibility = if (state.recalculateGoals) View.VISIBLE else View.INVISIBLE
        genderImage?.setImageResource(
            when (state.gender) {
                Gender.MALE -> R.drawable.ic_transparent_man
                Gender.FEMALE -> R.drawable.ic_transparent_woman
            },
        )
        fatPicker?.let { picker ->
            picker.pickerMin = weightRangeFactor(state.gender)
            picker.pickerMax = goalWeightKg(state.gender)
            // With no value entered, the picker starts at its minimum.
            picker.pickerValue = state.fatPercent ?: weightRangeFactor(state.gender)
            picker.scheduleInitialScroll()
        }
        fatInput?.let { fatInput ->
            fatInput.removeTextChangedListener(textWatcher)
            fatInput.setText(state.fatPercent?.formatShortInt())
            fatInput.setSelection(fatInput.text.length)
        }
        // The save button's tag tells the click listener whether the entered value may be saved
        when (state.goalsStatus) {
            Validation.Empty -> saveButton?.tag = false
            is Validation.Invalid -> saveButton?.tag = false
            is Validation.Valid -> saveButton?.tag = true
        }
        // Listeners go back on only after every value from state has been written.
        recalculateSwitch?.setOnCheckedChangeListener {
                buttonView,
                isChecked,
            ->
            onRecalculateChecked(buttonView, isChecked)
        }
        fatInput?.addTextChangedListener(textWatcher)
    }
}
