/*
 * Holds the dialog's chosen date, null until one is set, plus a default day.
 */
package app.goals

import app.data.repository.DateRepository
import time.DayDate as DateHelper

internal data class DateChangerDialogState(
    val date: DateHelper? = null,
    val day: DateHelper = DateRepository.Defaults.defaultDate()
)
