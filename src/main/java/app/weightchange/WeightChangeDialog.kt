/*
 * Shows a bottom sheet where the user picks a weight with two number pickers, a whole part and a
 * fraction part, and saves it. Each picker change is converted to kilograms and handed to the view
 * model as the baseline weight; the save button then saves it and closes the sheet. Observers on
 * the activity-scoped view models rebuild the pickers, the recalculate-goals switch with its info
 * text, and the date label. Each observer detaches its widget listeners before writing values, so
 * only user input reaches the view models. A MealType extension at the end opens a meal screen or
 * this dialog.
 */
package app.weightchange

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.diet.MealType
import app.main.MainContentFragmentViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.weight.DashboardViewModel
import app.weight.WeightWidgetState
import app.weight.WeightWidgetStateBase
import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.ReminderScheduler
import app.diet.WeightMetric
import app.helpers.AnalyticsTracker
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import ui.BaseBottomSheetDialog
import ui.KetoAlertDialog
import weight.WeightFormatter
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Shows UI for changing and saving the weight.
 */
class WeightChangeDialog : BaseBottomSheetDialog<WeightEntryViewModel>() {

  /**
   * Set in onCreateView and read by onViewCreated and the goals dialog callbacks; if the base
   * class returns no view it stays null and onViewCreated wires nothing.
   */
  private var viewHolder: ViewHolder? = null
  override val viewModel by activityViewModelDelegate<WeightEntryViewModel> { appDependencies.weightEntryViewModel }
  private val entryViewModel by activityViewModelDelegate<EntryViewModel> { appDependencies.entryViewModel() }
  private val dashboardViewModel by activityViewModelDelegate<DashboardViewModel> { appDependencies.dashboardViewModel }
  override val layoutRes: Int
    get() = R.layout.dialog_weight_change

  // special dialog, that shows warning about current weight goal being set manually
  private val goalsDialog: Dialog? by lazy {
    context?.let {
      KetoAlertDialog.builder(it)
          .setTitleRes(R.string.currentGaolSetManually)
          .setOkTextRes(R.string.yes)
          .setCancelTextRes(R.string.no)
          .setOnOk { entryViewModel.sendEvent(EntryEvent.StartDiet) }
          .setOnCancel { viewHolder?.recalculateSwitch?.isChecked = false }
          .setOnDismiss { viewHolder?.recalculateSwitch?.isChecked = false }
          .build()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    view?.let {
      viewHolder = ViewHolder(view)
    }
    return view
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The cast relies on the base class creating a BottomSheetDialog and throws ClassCastException
    // otherwise.
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    dialog.setOnShowListener { di ->
      (di as BottomSheetDialog)
          .findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            // Forces the sheet fully open when shown instead of stopping at its peek height.
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
          }
    }
    return dialog
  }

  override fun onResume() {
    super.onResume()

    context?.let {
      // Cancels the pending weigh-in reminder every time the dialog resumes.
      ReminderScheduler(it).cancelWeightInNotification()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewHolder?.let { viewHolder ->
      viewHolder.cancelButton.setOnClickListener { dismiss() }

      // shared code for number picker listeners
      fun onNumberChanged(
          decimals: WeightMetric,
          fraction: WeightMetric,
          isNotBody: Boolean,
          newValue: Int
      ) {
        // Both parts are converted to kilograms separately and then summed, so the baseline weight is
        // always stored in kg whatever unit is shown.
        val newMask = decimals.convert(newValue.toFloat(), MassUnit)
        // Reads the fraction picker's current value: outside BodyMetricType it holds tenths, so 7
        // becomes 0.7, while for BodyMetricType it holds whole pounds, so 7 stays 7.
        val newRest = with(viewHolder.fractionPicker.value) {
          if (isNotBody) {
            toBigDecimal().movePointLeft(1).toFloat()
          } else {
            toFloat()
          }
        }

        // Example in a metric whose fraction is tenths: whole part 70 and fraction 5 give 70 and
        // 0.5, each converted to kilograms and summed.
        viewModel.setBaselineWeight(newMask + fraction.convert(newRest, MassUnit))
      }

      // shared code for fraction picker listeners
      fun onFractionChanged(
          fraction: WeightMetric,
          decimals: WeightMetric,
          isNotBody: Boolean,
          newValue: Int
      ) {
        // Mirror of onNumberChanged: here the fraction comes in as newValue and the whole part is
        // read from the number picker.
        val newRest = if (isNotBody) {
          newValue.toBigDecimal().movePointLeft(1).toFloat()
        } else {
          newValue.toFloat()
        }

        viewModel.setBaselineWeight(fraction.convert(newRest, MassUnit)
            + decimals.convert(viewHolder.numberPicker.value.toFloat(), MassUnit))
      }

      // Each emission rebuilds labels, ranges, values and listeners from scratch for the current
      // metric.
      viewModel.latestWeight.observe(this, Observer<Float> { weight ->
        val formatter = WeightFormatter(resources)

        viewHolder.numberLabel.text = formatter.getDelimiter(viewModel.currentMetric)
        viewHolder.fractionLabel.text = formatter.getUnitName(viewModel.currentMetric)

        // for BodyMetricType the fraction part is expressed in pounds
        val (number, fraction) = if (viewModel.currentMetric == BodyMetricType) {
          BodyMetricType to PoundMetric
        } else {
          viewModel.currentMetric to viewModel.currentMetric
        }
        // True for every metric except BodyMetricType and decides whether the fraction picker
        // shows tenths or whole pounds.
        val isNotBody = number !is BodyMetricType

        // to update the picker without notifying about the change
        // we remove the listener, but it will be set once again below
        viewHolder.numberPicker.setOnValueChangedListener(null)
        viewHolder.fractionPicker.setOnValueChangedListener(null)

        // number goes first
        viewHolder.numberPicker.apply {
          // ceil and floor keep the range inside the allowed limits, e.g. a minimum of 20.5 gives
          // 21.
          minValue = ceil(WeightFormatter.getMinWeight(number)).toInt()
          maxValue = floor(WeightFormatter.getMaxWeight(number)).toInt()
        }

        // and then rest
        viewHolder.fractionPicker.apply {
          minValue = 0
          maxValue = formatter.getMaxDigits(number)
        }

        // Splits the weight into a whole part and a remainder, both in the units of number.
        val (decimals, rest) = formatter.splitWeight(weight, number)

        // and we show decimals..
        viewHolder.numberPicker.value = decimals.roundToInt()

        // and set the right rest depending on what unit we're using
        viewHolder.fractionPicker.value = if (isNotBody) {
          // Float.toBigDecimal goes through the float's decimal string, so a rest of 0.4f becomes
          // exactly 4 instead of a float product that could truncate to 3.
          rest.toBigDecimal().movePointRight(1).toInt()
        } else {
          rest.roundToInt()
        }

        viewHolder.numberPicker.requestLayout()

        // Reattached only after the values are set, so the programmatic updates above never write
        // back to the view model.
        viewHolder.numberPicker.setOnValueChangedListener { _, _, newVal ->
          onNumberChanged(number, fraction, isNotBody, newVal)
        }

        // onFractionChanged takes its metrics in the reverse order, fraction first.
        viewHolder.fractionPicker.setOnValueChangedListener { _, _, newVal ->
          onFractionChanged(fraction, number, isNotBody, newVal)
        }
      })

      dashboardViewModel.getDayDetailsLiveData().observe(this, Observer<WeightWidgetStateBase> { state ->
        // resetting listener
        viewHolder.recalculateSwitch.setOnCheckedChangeListener(null)

        // update state for the switch
        viewHolder.recalculateSwitch.isChecked = (state as? WeightWidgetState)?.recalculateGoals ?: false

        // update info text visibility
        (state as? WeightWidgetState)?.let {
          // Hidden only when goals are recommended and not being recalculated; INVISIBLE keeps the
          // layout space.
          if (it.isGoalsRecommended && !it.recalculateGoals) {
            viewHolder.infoText.visibility = View.INVISIBLE
          } else {
            viewHolder.infoText.visibility = View.VISIBLE
            // a different message is shown depending on whether goals are recommended
            viewHolder.infoText.text = getString(
                if (!it.isGoalsRecommended) {
                  R.string.weightWidget_newWeight_recalculateWarningManualGoals
                } else {
                  R.string.newWeightVCDesc
                })
          }
        }

        // Turning the switch on while goals were set manually and are not being recalculated shows
        // the warning dialog instead of calling runAction; every other change is tracked and
        // passed on.
        viewHolder.recalculateSwitch.setOnCheckedChangeListener { _, checked ->
          if (state is WeightWidgetState && !state.isGoalsRecommended && !state.recalculateGoals && checked) {
            // warn that the current goals were set manually
            goalsDialog?.show()
          } else {
            AnalyticsTracker.setProperty("RecalculateGoals", checked)
            AnalyticsTracker.trackEvent("Weight_RecalculateGoalsSwitch",
                Pair("Switch", if (checked) "On" else "Off"))

            dashboardViewModel.runAction(checked)
          }
        }
      })

      viewHolder.saveButton.setOnClickListener {
        // saveWeight runs before dismiss, while the view model still holds the picked baseline.
        viewModel.also {
          it.saveWeight()
          dismiss()
        }
      }

      // Tied to the view lifecycle, so updates stop once the view is destroyed.
      viewModel.currentDate.observe(viewLifecycleOwner) { date: Date ->
        val dateNow = Calendar.getInstance()
        dateNow.time = date
        val currentCal = Calendar.getInstance()

        fun isCurrentDate() = currentCal.get(Calendar.YEAR) == dateNow.get(Calendar.YEAR) &&
            currentCal.get(Calendar.DAY_OF_YEAR) == dateNow.get(Calendar.DAY_OF_YEAR)

        var strDate = ""

        if (isCurrentDate()) {
          strDate = resources.getString(R.string.today)
        } else {
          // Steps back one day so the next check compares against yesterday.
          currentCal.add(Calendar.DAY_OF_YEAR, -1)
        }

        if (strDate.isEmpty()) {
          if (isCurrentDate()) {
            strDate = resources.getString(R.string.yesterday)
          }
        }

        if (strDate.isEmpty()) {
          // Two days forward from yesterday is tomorrow; e.g. on 10 March a chosen 11 March fails
          // today (10), fails yesterday (9), then matches at 11.
          currentCal.add(Calendar.DAY_OF_YEAR, 2)
        }

        if (strDate.isEmpty()) {
          if (isCurrentDate()) {
            strDate = resources.getString(R.string.tomorrow)
          }
        }

        val monthDay = resources.getString(R.string.date_format_month_day)
        val formatter = SimpleDateFormat(monthDay, Locale.getDefault())

        val formattedDate = formatter.format(date)

        // A relative word is shown with a comma before the month and day; other dates show only
        // the month and day.
        viewHolder.dateText.text = if (strDate.isNotEmpty()) "$strDate, $formattedDate" else formattedDate
      }
    }
  }

  companion object Factory {

    /**
     * Takes no arguments, so the dialog carries no state of its own and reads everything from the
     * shared view models.
     */
    fun create(): WeightChangeDialog {
      return WeightChangeDialog()
    }
  }

  /**
   * Looks up every widget once; each !! throws if the layout lacks that id.
   */
  private class ViewHolder(view: View) {
    val dateText = view.findViewById<TextView>(R.id.tv_date)!!
    val saveButton = view.findViewById<HideableFab>(R.id.btn_save)!!
    val recalculateSwitch = view.findViewById<SwitchCompat>(R.id.sw_recalculate_goals)!!
    val infoText = view.findViewById<TextView>(R.id.txv_info)!!
    val fractionPicker = view.findViewById<NumberPicker>(R.id.npi_fraction)!!
    val numberPicker = view.findViewById<NumberPicker>(R.id.npi_number)!!
    val numberLabel = view.findViewById<TextView>(R.id.txv_number_label)!!
    val fractionLabel = view.findViewById<TextView>(R.id.txv_fraction_label)!!
    val cancelButton = view.findViewById<AppCompatImageView>(R.id.iv_cancel)!!
  }
}

// Moved here from app.diet.ReminderHelper (its only tie to this dialog), so that the helper builds
// while this dialog waits on its view models.
fun MealType.handleTypeSelection(
    mainContentFragmentViewModel: MainContentFragmentViewModel,
    fragmentManager: FragmentManager
) {
    // Every type except WeightIn prepares meal navigation before the branch below runs.
    if (this != MealType.WeightIn) {
        mainContentFragmentViewModel.prepareMealNavigation()
    }

    when (this) {
        // Each of the four meal types opens its own fixed meal number, 1 through 4, with false as
        // the second argument.
        MealType.Breakfast -> mainContentFragmentViewModel.openMeal(1, false)
        MealType.Lunch -> mainContentFragmentViewModel.openMeal(2, false)
        MealType.Dinner -> mainContentFragmentViewModel.openMeal(3, false)
        MealType.Snacks -> mainContentFragmentViewModel.openMeal(4, false)
        // Uses the class's toString as the fragment tag, so every instance shown from here has the
        // same tag.
        MealType.WeightIn -> WeightChangeDialog.create()
            .show(fragmentManager, WeightChangeDialog::class.java.toString())
        else -> {}
    }
}
