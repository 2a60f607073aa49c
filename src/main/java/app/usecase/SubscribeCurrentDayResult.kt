package app.usecase

import date.DateHelper

/**
 * Carries the date of the current day to subscribers.
 */
data class SubscribeCurrentDayResult(val date: DateHelper)
