/*
 * Presents a bottom sheet for picking a body weight in kilograms, pounds, or stone plus pounds,
 * with a switch for recalculating goals. Picker and button input goes out as GoalsEvent values to
 * a GoalsViewModel shared with the parent fragment. The view model's states LiveData drives
 * renderState, which redraws the pickers, labels and date. Its events LiveData closes the sheet or
 * opens a confirmation dialog. Views are looked up once in onCreateView, and renderState removes
 * and reattaches listeners around each update so that programmatic changes are not sent back.
 */
package app.goals

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.repository.DateRepository
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import app.injection.component
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt
import ui.KetoAlertDialog
import ui.base.BaseBottomSheetDialogFragment

class WeightChangerDialog : BaseBottomSheetDialogFragment() {

    override fun getLayoutResId(): Int = R.layout.dialog_weight_change2

    /**
     * Nullable view references are filled in onCreateView, and every use goes through a safe call,
     * so a view id absent from the layout just skips that update.
     */
    private var cancelImage: ImageView? = null
    private var saveButton: HideableFab? = null
    private var dateText: TextView? = null
    private var stPicker: NumberPicker? = null
    private var weightPicker: NumberPicker? = null
    private var decimalsPicker: NumberPicker? = null
    private var stUnitsLabel: TextView? = null

    /**
     * Looked up lazily through requireView, so it must not be read before the view exists; its
     * first read is in renderState, which runs from an observer registered after inflation.
     */
    private val recalculateGoalsText: TextView by lazy {
        requireView().findViewById<TextView>(R.id.txv_info)
    }
    private var unitsToggleLabel: TextView? = null
    private var stGroup: Group? = null
    private var decimalsGroup: Group? = null
    private var recalculateSwitch: SwitchCompat? = null

    /**
     * Scoped to the parent fragment, so this sheet and its parent share one GoalsViewModel
     * instance; the factory ignores modelClass and returns the component's goalsViewModel, hence
     * the unchecked cast.
     */
    private val weightViewModel: GoalsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return component.goalsViewModel() as T
                }
            }
        }
    )

    /**
     * Scoped to the activity rather than the parent, so the StartDiet event sent from the
     * confirmation dialog reaches the activity-wide EntryViewModel.
     */
    private val entryViewModel: EntryViewModel by activityViewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return component.entryViewModel() as T
                }
            }
        }
    )

    /**
     * Listeners are held in fields so renderState can remove and reattach the same instances.
     */
    private val stValueListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        onStChanged(picker, oldVal, newVal)
    }
    private val weightValueListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        onWeightChanged(picker, oldVal, newVal)
    }
    private val decimalsValueListener =
        NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            onDecimalsChanged(picker, oldVal, newVal)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val vv = super.onCreateView(inflater, container, savedInstanceState)

        vv?.let { v ->

            cancelImage = v.findViewById(R.id.iv_cancel)
            saveButton = v.findViewById(R.id.btn_save)
            dateText = v.findViewById(R.id.tv_date)
            stPicker = v.findViewById(R.id.npi_weight_st)
            weightPicker = v.findViewById(R.id.npi_weight)
            stUnitsLabel = v.findViewById(R.id.txv_label_weight_units_st)
            unitsToggleLabel = v.findViewById(R.id.tgl_units_switch)
            stGroup = v.findViewById(R.id.group_st_visible)
            // The decimal picker holds a single digit, 0–9, used for tenths in the kg and lb
            // modes.
            decimalsPicker = v.findViewById<NumberPicker>(R.id.npi_weight_decimals).apply {
                maxValue = 9
                minValue = 0
            }
            decimalsGroup = v.findViewById(R.id.group_decimals_visible)
            recalculateSwitch = v.findViewById(R.id.sw_recalculate_goals)

            // The decimals picker gets no listener here; it only starts sending events after the
            // first renderState call attaches one.
            stPicker?.setOnValueChangedListener(stValueListener)
            weightPicker?.setOnValueChangedListener(weightValueListener)
            saveButton?.setOnClickListener(::onSaveClick)
            cancelImage?.setOnClickListener(::onCancelClick)

            // Idle and Ready both close the sheet, Failed shows the confirmation dialog (built on
            // first use), and other states are ignored.
            weightViewModel.events.observe(viewLifecycleOwner) { state ->
                when (state) {
                    PlanState.Idle.INSTANCE -> this@WeightChangerDialog.dismiss()
                    is PlanState.Ready -> this@WeightChangerDialog.dismiss()
                    PlanState.Failed.INSTANCE -> confirmDialog?.show()
                    else -> Unit
                }
            }

            weightViewModel.states.observe(viewLifecycleOwner, ::renderState)
        }
        return vv
    }

    private fun renderState(state: WeightChangerDialogState) {

        // Detach listeners so the programmatic updates below do not send events back.
        stPicker?.setOnValueChangedListener(null)
        weightPicker?.setOnValueChangedListener(null)
        decimalsPicker?.setOnValueChangedListener(null)
        recalculateSwitch?.setOnCheckedChangeListener(null)

        // Set while the switch listener is detached, so restoring the state does not send a
        // RecalculateGoals event.
        recalculateSwitch?.isChecked = state.recalculateGoals

        val formatter = SimpleDateFormat(
            resources.getString(R.string.date_format_full_month_day),
            Locale.getDefault()
        )

        // When selectedDate equals DateRepository.defaultDay(), the localized "today" string, a
        // comma and a space come before the formatted date; any other day shows only the formatted
        // date.
        dateText?.text = buildString {
            if (state.selectedDate == DateRepository.defaultDay()
            ) append(resources.getString(R.string.today)).append(',').append(' ')
            append(formatter.format(DateRepository.dayToDate(state.selectedDate)))
        }

        // INVISIBLE rather than GONE keeps the info text's space in the layout, so the sheet keeps
        // its height when the switch flips.
        recalculateGoalsText.visibility =
            if (state.recalculateGoals) View.VISIBLE else View.INVISIBLE

        val metric = state.metric

        // Ranges are set before the values below, so each value is applied against the limits of
        // the current unit and not the previous one.
        updatePickerRanges(metric)

        when (metric) {
            is MassUnit -> {
                stGroup?.visibility = View.GONE
                decimalsGroup?.visibility = View.VISIBLE
                weightPicker?.value = state.fieldInteger
                decimalsPicker?.value = state.fieldDecimal
                unitsToggleLabel?.setText(R.string.weight_kg)
            }

            is PoundMetric -> {

                stGroup?.visibility = View.GONE
                decimalsGroup?.visibility = View.VISIBLE
                weightPicker?.value = state.fieldInteger
                decimalsPicker?.value = state.fieldDecimal
                unitsToggleLabel?.setText(R.string.lbs)
            }

            is BodyMetricType -> {

                // Stone mode shows the stone picker and hides the decimals, and weightPicker then
                // holds the extra pounds rather than the whole weight.
                stGroup?.visibility = View.VISIBLE
                decimalsGroup?.visibility = View.GONE
                stPicker?.value = state.fieldSt
                weightPicker?.value = state.fieldInteger
                stUnitsLabel?.setText(R.string.st)
                unitsToggleLabel?.setText(R.string.lbs)
            }
        }

        // Reattached only after all values are set, and this is where decimalsValueListener is
        // attached for the first time.
        stPicker?.setOnValueChangedListener(stValueListener)
        weightPicker?.setOnValueChangedListener(weightValueListener)
        decimalsPicker?.setOnValueChangedListener(decimalsValueListener)

        recalculateSwitch?.setOnCheckedChangeListener(::onRecalculateChanged)
    }

    /**
     * Sets min and max per unit. Kg is 30–260. Lb passes the same kg limits through
     * MassUnit.convertTo and rounds them, so both units cover the same span. Stone mode allows
     * 0–40 on the stone picker and 0–13 on the weight picker. Any other metric leaves the ranges
     * untouched.
     */
    private fun updatePickerRanges(metric: WeightMetric) {
        when (metric) {
            is MassUnit -> {
                weightPicker?.minValue = 30
                weightPicker?.maxValue = 260
            }

            is PoundMetric -> {
                weightPicker?.minValue = MassUnit.convertTo(30f, PoundMetric)
                    .roundToInt()
                weightPicker?.maxValue = MassUnit.convertTo(260f, PoundMetric)
                    .roundToInt()
            }

            is BodyMetricType -> {
                stPicker?.minValue = 0
                stPicker?.maxValue = 40
                weightPicker?.minValue = 0
                weightPicker?.maxValue = 13
            }

            else -> return
        }
    }

    /**
     * Attached only by renderState, so it fires for user toggles and also when the confirmation
     * dialog's cancel or dismiss handler sets isChecked to false on a switch that was on.
     */
    private fun onRecalculateChanged(button: CompoundButton, checked: Boolean) {
        weightViewModel.sendEvent(GoalsEvent.RecalculateGoals(checked))
    }

    /**
     * Returns null when the fragment has no context. On OK it sends RecalculateGoalsDialog(true)
     * and StartDiet to the activity view model. On cancel or dismiss it unchecks the switch and
     * sends RecalculateGoalsDialog(false).
     */
    private fun confirmDialog(): Dialog? {
        return context?.let {
            KetoAlertDialog.builder(it)
                .setTitleRes(R.string.currentGaolSetManually)
                .setOkTextRes(R.string.yes)
                .setCancelTextRes(R.string.no)
                .setOnOk {
                    weightViewModel.sendEvent(GoalsEvent.RecalculateGoalsDialog(true))
                    entryViewModel.sendEvent(EntryEvent.StartDiet)
                }
                .setOnCancel {
                    recalculateSwitch?.isChecked = false
                    weightViewModel.sendEvent(GoalsEvent.RecalculateGoalsDialog(false))
                }
                .setOnDismiss {
                    recalculateSwitch?.isChecked = false
                    weightViewModel.sendEvent(GoalsEvent.RecalculateGoalsDialog(false))
                }
                .build()
        }
    }

    /**
     * Built the first time the Failed state arrives, then reused, so each later Failed state shows
     * the same Dialog instance.
     */
    private val confirmDialog: Dialog? by lazy {
        confirmDialog()
    }

    private fun onDecimalsChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // Only the new value is forwarded, here the tenths digit as GoalsEvent.DayChange; picker
        // and oldVal are unused.
        weightViewModel.sendEvent(GoalsEvent.DayChange(newVal))
    }

    private fun onStChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // Forwards the new stone count as GoalsEvent.YearChange.
        weightViewModel.sendEvent(GoalsEvent.YearChange(newVal))
    }

    private fun onWeightChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // Forwards the whole-number weight, or the extra pounds in stone mode, as
        // GoalsEvent.MonthChange.
        weightViewModel.sendEvent(GoalsEvent.MonthChange(newVal))
    }

    /**
     * Save and cancel only send events; the events observer closes the sheet once the view model
     * reports Idle or Ready.
     */
    private fun onSaveClick(v: View) {
        weightViewModel.sendEvent(GoalsEvent.Save)
    }

    private fun onCancelClick(v: View) {
        weightViewModel.sendEvent(GoalsEvent.Cancel)
    }
}
