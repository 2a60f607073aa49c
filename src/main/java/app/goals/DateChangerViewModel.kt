package app.goals

import app.coroutines.Dispatchers
import dates.DateHelper
import mvi.viewmodel.MviViewModel

internal class DateChangerViewModel(
    dispatchers: Dispatchers
) : MviViewModel<DateChangerEvent, DateChangerDialogState, DateChangerEffect>(
    eventClass = DateChangerEvent::class,
    dispatchers = dispatchers
) {
    override fun createInitialState() = DateChangerDialogState()

    override fun onEvent(
        event: DateChangerEvent,
        state: DateChangerDialogState
    ) {
        // Only SetDate, OpenPicker and Dismiss emit an effect; field edits return without
        // publishing.
        val effect = when (event) {
            is DateChangerEvent.SetDate -> DateChangerEffect.Confirm
            is DateChangerEvent.OpenPicker -> DateChangerEffect.ShowPicker(date = state.date)
            is DateChangerEvent.Dismiss -> DateChangerEffect.Close
            else -> return
        }
        publishEvent(effect)
    }

    /**
     * Events that are not date edits keep the current state unchanged.
     */
    override fun reduce(
        event: DateEvent,
        state: DateChangerDialogState
    ): DateChangerDialogState = state.copy(
        date = when (event) {
            is DateChangerEvent.SetDate -> event.date
            is DateChangerEvent.SetYear -> state.date?.let {
                // Year and day edits use unclamped pack, unlike the month edit.
                DateHelper.pack(
                    y = event.year,
                    m = it.month,
                    d = it.day
                )
            }
            is DateChangerEvent.SetMonth -> state.date?.let {
                // Month changes clamp the day, so a day past the new month's length still packs to
                // a valid date.
                DateHelper.packClamped(
                    y = it.year,
                    m = event.month,
                    d = it.day
                )
            }
            is DateChangerEvent.SetDay -> state.date?.let {
                DateHelper.pack(
                    y = it.year,
                    m = it.month,
                    d = event.day
                )
            }
            else -> return state
        }
    )
}
