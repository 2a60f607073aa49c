/*
 * Turns date-changer events into a new dialog state and into effects. reduceState rebuilds the
 * held date from the edited field, and handleEvent publishes an effect only for SetDate,
 * OpenPicker and Dismiss.
 */
package app.goals

import app.coroutines.Dispatchers
import com.soywiz.klock.Date as KDate
import com.soywiz.klock.Month
import time.DayDate as DateHelper
import mvi.viewmodel.MviViewModel

internal class DateChangerViewModel(
    dispatchers: Dispatchers
) : MviViewModel<DateChangerEvent, DateEvent, DateChangerDialogState, DateChangerEffect>(
    eventClass = DateChangerEvent::class,
    dispatchers = dispatchers
) {
    override fun initialState() = DateChangerDialogState()

    override fun handleEvent(
        event: DateChangerEvent,
        state: DateChangerDialogState
    ) {
        // Year, month and day edits return early, so they publish no effect. ShowPicker carries
        // the current date, which may be null.
        val effect = when (event) {
            is DateChangerEvent.SetDate -> DateChangerEffect.Confirm
            is DateChangerEvent.OpenPicker -> DateChangerEffect.ShowPicker(date = state.date)
            is DateChangerEvent.Dismiss -> DateChangerEffect.Close
            else -> return
        }
        publishEvent(effect)
    }

    /**
     * Only date is rewritten; day keeps its default. With no date held, field edits leave it null,
     * and other events return the state unchanged.
     */
    override fun reduceState(
        event: DateEvent,
        state: DateChangerDialogState
    ): DateChangerDialogState { return state.copy(
        date = when (event) {
            is DateChangerEvent.SetDate -> event.date
            is DateChangerEvent.SetYear -> state.date?.let {
                // Year and month edits clamp the day; the day edit uses unclamped pack.
                DateHelper(KDate(
                    event.year,
                    it.date.month1,
                    minOf(it.date.day, Month(it.date.month1).days(event.year))
                ).encoded)
            }
            is DateChangerEvent.SetMonth -> state.date?.let {
                // Clamps the day to the new month's length: from January 31, 2023, SetMonth(2)
                // gives min(31, 28) = 28.
                DateHelper(KDate(
                    it.date.year,
                    event.month,
                    minOf(it.date.day, Month(event.month).days(it.date.year))
                ).encoded)
            }
            is DateChangerEvent.SetDay -> state.date?.let {
                DateHelper(KDate(
                    it.date.year,
                    it.date.month1,
                    event.day
                ).encoded)
            }
            else -> return state
        }
    ) }
}
