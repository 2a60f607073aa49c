/*
 * Shows a weight-tracking widget and acts as a switchboard between five view models.
 * WeightEditViewModel states are drawn into the text views by renderState. Its single events are
 * passed on to the goals, date-changer or activity-wide view model, and each of those answers
 * through its own event stream, either by opening a bottom-sheet dialog or by sending a
 * WeightIntent back to the weight view model. Taps on the add icon, the update button and the menu
 * icon also become WeightIntents. The views and all observers are set up in onCreateView, and
 * every observer is bound to viewLifecycleOwner.
 */
package app.weight2

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.repository.DateRepository
import app.data.repository.DateRepository.Defaults.toDate as asJavaDate
import com.soywiz.klock.Date as KDate
import app.goals.DateChangerViewModel
import app.goals.DayState as FatChangerSingleEvent
import app.goals.FatChangerDialog
import app.goals.DateChangerDialog
import app.goals.DateChangerEffect as DateChangerSingleEvent
import app.goals.DateChangerEvent
import app.goals.GoalsEvent
import app.goals.GoalsEvent2
import app.goals.GoalsViewModel
import app.goals.GoalsViewModel2
import app.goals.PlanState as WeightChangerSingleEvent
import app.goals.WeightChangerDialog
import app.helpers.formatOneDecimal
import app.helpers.formatShortInt
import app.helpers.showBottomSheetOnce
import app.nutrition.WeightUnits
import app.zenrolin.WeightDetailEvent
import app.zenrolin.ZenroLinFragment
import app.zenrolin.ZenroLinSingleEvent
import app.zenrolin.ZenroLinViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import ui.base.BaseFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import time.DayDate

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class WeightTrackerFragment: BaseFragment() {

    /**
     * View references are filled in onCreateView and are null before that; every use goes through
     * ?., so a view id missing from the layout is skipped rather than causing a crash.
     */
    private var currentWeightView: TextView? = null
    private var lastUpdateView: TextView? = null
    private var lostOrGainedView: TextView? = null
    private var stepView: TextView? = null
    private var lastFatUpdateView: TextView? = null
    private var addWeightIcon: ImageView? = null
    private var updateNowButton: Button? = null
    private var menuIcon: ImageView? = null
    private var reminderGroup: Group? = null



    /**
     * Scoped to the parent fragment, so fragments under the same parent that ask for
     * WeightEditViewModel share one instance; the first access throws IllegalStateException if
     * this fragment has no parent fragment.
     */
    private val weightViewModel by viewModels<WeightEditViewModel>({requireParentFragment()}) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {

                // The factory ignores modelClass and always returns the appTracker instance, so
                // the unchecked cast holds only while the requested class matches what appTracker
                // returns.
                return appTracker.weightEditViewModel() as T
            }
        }
    }

    /**
     * Activity-scoped: shared with ZenroLinFragment and any other fragment of the activity that
     * asks for the same class.
     */
    private val activityViewModel by activityViewModels<ZenroLinViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appTracker.zenroLinViewModel() as T
            }
        }
    }


    /**
     * Stored in this fragment's own ViewModelStore, unlike fatViewModel and activityViewModel,
     * which live in the activity's store.
     */
    private val weightChangerViewModel by viewModels<GoalsViewModel2> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appTracker.goalsViewModel2() as T
            }
        }
    }

    private val settingsViewModel by viewModels<GoalsViewModel>(){
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appTracker.goalsViewModel() as T
            }
        }
    }

    /**
     * Activity-scoped like activityViewModel, so it outlives this fragment and its view.
     */
    private val fatViewModel by activityViewModels<DateChangerViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appTracker.dateChangerViewModel() as T
            }
        }
    }

    // Ignores clicks that follow the previous one within 600 ms
    private val clickListener = object : View.OnClickListener {
        // Set on every click, whether or not the click is accepted. For example, with taps at
        // 1000, 1400 and 2100 ms of elapsed realtime, 1000 passes, 1400 is dropped (400 ms gap)
        // and 2100 passes (700 ms after 1400).
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            v.isClickable = false
            // elapsedRealtime is monotonic and does not change when the user changes the wall
            // clock, so the gap cannot go negative.
            val isValid = SystemClock.elapsedRealtime() - lastClickTime > 600
            lastClickTime = SystemClock.elapsedRealtime()
            v.isClickable = true
            if (isValid) weightViewModel.sendEvent(WeightIntent.ResetAction)
        }
    }

    // Ignores clicks that follow the previous one within 600 ms
    private val clickListener2 = object : View.OnClickListener {
        // Same debounce as clickListener but with its own timestamp, so a tap on the add icon does
        // not block the update button.
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            v.isClickable = false
            val isValid = SystemClock.elapsedRealtime() - lastClickTime > 600
            lastClickTime = SystemClock.elapsedRealtime()
            v.isClickable = true
            if (isValid) weightViewModel.sendEvent(WeightIntent.ClearAction)
        }
    }

    private fun onMenuClicked(view: View) {
        weightViewModel.sendEvent(
            WeightIntent.DismissAction
        )
    }

    /**
     * Reply to the GoalEdited event that renderWeightSingleEvents sends: Empty opens
     * FatChangerDialog, and Loaded returns the day and the cached flag to the weight view model as
     * FatChange.
     */
    private fun renderFatSingleEvents(event: FatChangerSingleEvent) {
        when (event) {
            FatChangerSingleEvent.Empty.INSTANCE ->
                childFragmentManager.showBottomSheetOnce(FatChangerDialog::class.java)
            is FatChangerSingleEvent.Loaded ->
                weightViewModel.sendEvent(
                    WeightIntent.FatChange(event.day, event.isCached)
                )
        }
    }

    /**
     * MenuUpdated opens ZenroLinFragment as a bottom sheet; the two edit events are turned into
     * ClearAction or SaveAction on the weight view model.
     */
    private fun renderMenuSingleEvents(event: ZenroLinSingleEvent){
        when(event){
            is ZenroLinSingleEvent.MenuUpdated -> {
                childFragmentManager.showBottomSheetOnce(ZenroLinFragment::class.java)
            }
            is ZenroLinSingleEvent.OpenEditFat -> weightViewModel.sendEvent(WeightIntent.ClearAction)
            is ZenroLinSingleEvent.OpenEditStartDate -> weightViewModel.sendEvent(WeightIntent.SaveAction)
        }
    }

    /**
     * Reply to SetDate: Confirm opens DateChangerDialog, ShowPicker returns the date as DayChange,
     * and any other effect is ignored.
     */
    private fun renderStartDietDateSingleEvents(event: DateChangerSingleEvent){
        when(event){
            is DateChangerSingleEvent.Confirm -> {
                childFragmentManager.showBottomSheetOnce(DateChangerDialog::class.java)
            }
            is DateChangerSingleEvent.ShowPicker -> {
                weightViewModel.sendEvent(WeightIntent.DayChange(event.date))
            }
            else -> Unit
        }
    }

    private fun renderState(e: WeightState) {
        // Built again on each render from a localized pattern and shared by the last-update,
        // weight-change and last-fat lines.
        val format = SimpleDateFormat(resources.getString(R.string.date_format_full_month_day), Locale.getDefault())
        // The add icon is hidden while the day is before the start day, so no weight can be added
        // there.
        addWeightIcon?.visibility = if (e.isBeforeStartDay) View.GONE else View.VISIBLE
        currentWeightView?.text = formatCurrentWeight(e.currentWeightValue)
        // Null when there is no current weight, which clears the label.
        lastUpdateView?.text = e.currentWeight?.let {
            formatUpdateDate(
                it.date,
                DateRepository.Defaults.defaultDay(),
                format,
                e.isToday
            )
        }

        // Needs both a previous weight and a start day; without either, the text becomes null and
        // the label is cleared.
        val textLostOrGained = if (e.previousWeight != null && e.startDietDay != null) {
            formatWeightDiff(e.weightChange, e.weightChangeValue, e.startDietDay.dayNumber, format)
        } else null

        lostOrGainedView?.text = textLostOrGained

        stepView?.text = formatWeightPerDay(e.ratePerDay)
        // Three-way flag: null leaves the reminder group's visibility as it was.
        if (e.showRemindFatUpdate != null) {
            reminderGroup?.visibility = if (e.showRemindFatUpdate) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // When currentFat is null, the label is not touched and keeps its last text.
        e.currentFat?.let {
            lastFatUpdateView?.text = formatLastUpdated(it.date.dayNumber, format)
        }

    }

    /**
     * Reply to the WeightChange event: Empty opens WeightChangerDialog, and Ready returns the plan
     * and the cached flag as WeightToggle.
     */
    private fun renderWeightChangerSingleEvents(event: WeightChangerSingleEvent) {
        when (event) {
            WeightChangerSingleEvent.Empty.INSTANCE ->
                childFragmentManager.showBottomSheetOnce(WeightChangerDialog::class.java)
            is WeightChangerSingleEvent.Ready ->
                weightViewModel.sendEvent(WeightIntent.WeightToggle(event.plan, event.isCached))
        }
    }

    /**
     * Sends each weight view model event to another view model; the answers come back through the
     * other render handlers, which either open a dialog or send a WeightIntent back. DayCount
     * wraps its count in DayDate before it is set.
     */
    private fun renderWeightSingleEvents(event: WeightSeries) {
        when (event) {
            is WeightSeries.ToggleState -> activityViewModel.sendEvent(
                WeightDetailEvent.FatMenuItemAvailabilityChanged(event.enabled)
            )
            is WeightSeries.Point2 -> settingsViewModel.sendEvent(
                GoalsEvent.WeightChange(event.value, event.days)
            )
            is WeightSeries.FatTrend -> weightChangerViewModel.sendEvent(
                GoalsEvent2
                    .GoalEdited(event.fat, event.gender, event.days)
            )
            is WeightSeries.DayCount -> fatViewModel.sendEvent(
                DateChangerEvent.SetDate(DayDate(event.count))
            )
        }
    }

    /**
     * The word comes from the sign of weightDiff, with zero counted as lost, while the amount
     * shown comes from weight. Example: weightDiff -1.5 with 1.5 kg gives the lost string, 1.5,
     * the kg string, the since string and then the formatted start day.
     */
    private fun formatWeightDiff(
        weightDiff: Float,
        weight: WeightUnits,
        date: Int,
        simpleDateFormat: SimpleDateFormat
    ): String {

        return buildString {
            append(
                resources.getString(
                    if (weightDiff <= 0.0) R.string.lost
                    else R.string.gain
                )
            )
            append(' ')
            appendWeight(weight)
            append(' ')
                .append(resources.getString(R.string.since))
            append(' ')
                .append(simpleDateFormat.format(date.asJavaDate()))
        }
    }

    private fun formatCurrentWeight(weight: WeightUnits): String {
        return buildString {
            append(resources.getString(R.string.current))
            append(':')
            append(' ')
            appendWeight(weight)
        }
    }

    private fun formatWeightPerDay(weight: WeightUnits) = buildString {
        appendWeight(weight)
        append(' ')
        append(resources.getString(R.string.perDay))
    }

    /**
     * Kilograms and pounds are shown with one decimal, and stones-and-pounds are shown as two
     * short integers, each followed by its unit string; the builder is returned for chaining.
     */
    private fun StringBuilder.appendWeight(weight: WeightUnits): StringBuilder {
        when (weight) {
            is WeightUnits.KgUnits -> {
                append(weight.kg?.formatOneDecimal())
                append(' ')
                append(resources.getString(R.string.weight_kg))
            }
            is WeightUnits.LbsUnits -> {
                append(weight.lbs?.formatOneDecimal())
                append(' ')
                append(resources.getString(R.string.lbs))
            }
            is WeightUnits.StLbsUnits -> {
                append(weight.st?.formatShortInt())
                append(' ')
                append(resources.getString(R.string.st))
                append(' ')
                append(weight.lbs?.formatShortInt())
                append(' ')
                append(resources.getString(R.string.lbs))
            }
        }
        return this
    }

    private fun formatUpdateDate(
        updateDate: Int,
        trackingDate: Int,
        simpleDateFormat: SimpleDateFormat,
        isToday: Boolean): String {

        // Relative wording is used only when isToday is set; otherwise the full date is always
        // shown.
        return if (isToday) {
            // Negative when the update falls before trackingDate. Example: an update three days
            // earlier gives -3, shown as "3" and the daysAgo string; -8 or any positive value
            // falls through to the full date.
            val daysDiff = (KDate(updateDate).dateTimeDayStart - KDate(trackingDate).dateTimeDayStart).days.toInt()
            when {
                daysDiff == 0 -> resources.getString(R.string.today)
                daysDiff == -1 -> resources.getString(R.string.yesterday)
                daysDiff in -7..-2 -> "${abs(daysDiff)} ${resources.getString(R.string.daysAgo)}"
                else -> simpleDateFormat.format(updateDate.asJavaDate())
            }
        }
        else {
            simpleDateFormat.format(updateDate.asJavaDate())
        }
    }

    /**
     * Formatted date first, then the lastUpdated string.
     */
    private fun formatLastUpdated(date: Int, simpleDateFormat: SimpleDateFormat) =
        "${simpleDateFormat.format(date.asJavaDate())} ${resources.getString(R.string.lastUpdated)}"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot set to false, because the fragment manager attaches the
        // returned view to the container itself.
        val view: View? = inflater.inflate(R.layout.fragment_weight_tracker_widget,
            container,
            false)

        currentWeightView = view?.findViewById(R.id.txv_cur_weight)
        lastUpdateView = view?.findViewById(R.id.txv_last_update)
        lostOrGainedView = view?.findViewById(R.id.txv_lost_or_gained)
        stepView = view?.findViewById(R.id.txv_step)
        lastFatUpdateView = view?.findViewById(R.id.txv_last_fat_update)
        addWeightIcon = view?.findViewById(R.id.iv_add_new_weight)
        updateNowButton = view?.findViewById(R.id.bttn_update_now)
        menuIcon = view?.findViewById(R.id.iv_weight_widget_menu)
        reminderGroup = view?.findViewById(R.id.group_weight_reminder)

        // The menu tap is not debounced, unlike the two other buttons.
        menuIcon?.setOnClickListener(::onMenuClicked)
        addWeightIcon?.setOnClickListener(clickListener)
        updateNowButton?.setOnClickListener(clickListener2)

        // Every observer is registered against viewLifecycleOwner, so it follows the view's
        // lifecycle rather than the fragment's and is registered again for each new view.
        weightViewModel.events.observe(viewLifecycleOwner, ::renderWeightSingleEvents)
        settingsViewModel.events.observe(viewLifecycleOwner, ::renderWeightChangerSingleEvents)
        weightChangerViewModel.events.observe(viewLifecycleOwner, ::renderFatSingleEvents)
        fatViewModel.events.observe(viewLifecycleOwner, ::renderStartDietDateSingleEvents)
        activityViewModel.events.observe(viewLifecycleOwner, ::renderMenuSingleEvents)
        // The states observer is registered last, after all the event handlers are in place.
        weightViewModel.states.observe(viewLifecycleOwner, ::renderState)
        return view
    }

    companion object {
        /**
         * Takes no arguments, so no arguments Bundle is set on the fragment.
         */
        @JvmStatic
        fun newInstance(): WeightTrackerFragment =
            WeightTrackerFragment()
    }
}
