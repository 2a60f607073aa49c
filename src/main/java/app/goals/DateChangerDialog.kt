/*
 * Bottom sheet for picking a date with three NumberPickers. Every change is forwarded to a view
 * model shared with the host activity, and the pickers are redrawn from that view model's state.
 * renderState detaches the listeners while it sets ranges and values, so its own writes are not
 * sent back as events, then reattaches them. Save and cancel clicks only send events; the sheet
 * closes when the view model emits Close or ShowPicker.
 */
package app.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.repository.DateRepository
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.layouts.HideableFab
import com.soywiz.klock.Year as LeapYear
import ui.base.BaseBottomSheetDialogFragment
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

class DateChangerDialog : BaseBottomSheetDialogFragment(){
    override fun getLayoutResId(): Int = R.layout.dialog_date_change

    private var cancelIcon: AppCompatImageView? = null
    private var saveButton: HideableFab? = null
    private var dateText: TextView? = null
    private var yearPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var dayPicker: NumberPicker? = null

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are found and wired only when the base class returns a view; if it returns null,
        // every view field stays null and later safe calls do nothing.
        return super.onCreateView(inflater, container, savedInstanceState)?.also { view ->
            cancelIcon = view.findViewById(R.id.iv_cancel)
            saveButton = view.findViewById(R.id.btn_save)
            dateText = view.findViewById(R.id.tv_date)
            yearPicker = view.findViewById(R.id.npi_year)
            monthPicker = view.findViewById(R.id.npi_month)
            dayPicker = view.findViewById(R.id.npi_day)

            cancelIcon?.setOnClickListener(::onCancelClick)
            saveButton?.setOnClickListener(::onSaveClick)

            val monthDayFormat = resources.getString(R.string.date_format_full_month_day)

            val d = SimpleDateFormat(monthDayFormat, Locale.getDefault())
            // The header is built once from the default day and renderState never touches it, so
            // it keeps showing that day while the pickers move.
            val format = d.format(DateRepository.Defaults.dayToDate(DateRepository.Defaults.defaultDay()))
            dateText?.text = resources.getString(R.string.today) + ", " + format

            yearPicker?.setOnValueChangedListener(yearListener)
            monthPicker?.setOnValueChangedListener(monthListener)
            dayPicker?.setOnValueChangedListener(dayListener)

            // Both observers are tied to viewLifecycleOwner, so they stop when the view is
            // destroyed, even though the view model lives as long as the activity.
            viewModel.events.observe(viewLifecycleOwner) { dateChangerEffect ->
                when (dateChangerEffect) {
                    DateChangerEffect.Close,
                    is DateChangerEffect.ShowPicker -> {
                        dismiss()
                    }

                    else -> Unit
                }
            }

            viewModel.states.observe(viewLifecycleOwner){
                state -> renderState(state)
            }
        }
    }

    /**
     * The factory runs only when the activity's store has no instance yet; later dialogs reuse the
     * same view model and its current state.
     */
    private val viewModel: DateChangerViewModel by activityViewModels<DateChangerViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                getAppTracker().dateChangerViewModel() as T
        }
    }

    private val yearListener =
        NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            onYearChanged(picker, oldVal, newVal)
        }
    private val monthListener =
        NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            onMonthChanged(picker, oldVal, newVal)
        }
    private val dayListener =
        NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            onDayChanged(picker, oldVal, newVal)
        }

    /* ---------- render * ---------- */
    private fun renderState(s: DateChangerDialogState) {
        // limpa listeners
        yearPicker?.setOnValueChangedListener(null)
        monthPicker?.setOnValueChangedListener(null)
        dayPicker?.setOnValueChangedListener(null)

        // With a null date the pickers keep their old ranges and values, but the listeners are
        // still reattached below.
        s.date?.let {
            val ymd = it.date
            yearPicker?.apply {
                minValue = 1900
                // Years run from 1900 up to the year of s.day, so no later year can be chosen.
                maxValue = s.day.date.year
                value = ymd.year
            }
            monthPicker?.apply {
                minValue = 1
                // In the year of s.day the months stop at that day's month. With s.day in May and
                // a date in August of the same year, max becomes 5 and the value is clamped to 5.
                maxValue = if (ymd.year == s.day.date.year) {
                    s.day.date.month1
                } else 12

                value = when (ymd.year == s.day.date.year) {
                    true -> {
                        val currentMonth = s.day.date.month1
                        val month = ymd.month1

                        if (month in 1..currentMonth) month else currentMonth
                    }
                    false -> ymd.month1
                }

                // Names come from the default locale, and the picker shows the entry at value
                // minus minValue, so value 1 shows the first month.
                displayedValues = DateFormatSymbols().months
            }

            dayPicker?.apply {
                val days = if (LeapYear.isLeap(ymd.year)) {
                    ymd.month.daysLeap
                } else {
                    ymd.month.daysCommon
                }

                minValue = 1
                maxValue = days
                // A day past the month's end is clamped to its last day, e.g. 31 in a 30-day month
                // becomes 30.
                value = if (ymd.day <= days) {
                    ymd.day
                } else days
            }
        }

        // reativa listeners
        yearPicker?.setOnValueChangedListener(yearListener)
        monthPicker?.setOnValueChangedListener(monthListener)
        dayPicker?.setOnValueChangedListener(dayListener)
    }

    /**
     * Saving only asks for OpenPicker; the picked values were already sent as SetYear, SetMonth
     * and SetDay.
     */
    private fun onSaveClick(view: View) {
        viewModel.sendEvent(DateChangerEvent.OpenPicker)
    }

    private fun onDayChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        viewModel.sendEvent(DateChangerEvent.SetDay(newVal))
    }

    private fun onMonthChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        viewModel.sendEvent(DateChangerEvent.SetMonth(newVal))
    }

    private fun onYearChanged(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        viewModel.sendEvent(DateChangerEvent.SetYear(newVal))
    }

    private fun onCancelClick(view: View) {
        viewModel.sendEvent(DateChangerEvent.Dismiss)
    }
}
