/*
 * Holds a single day date as a result value.
 */
package app.usecase

import time.DayDate as DateHelper

data class SubscribeCurrentDayResult(val date: DateHelper)
