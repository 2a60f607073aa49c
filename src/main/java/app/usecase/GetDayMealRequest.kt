/*
 * Wraps the one DateHelper value that a day-meal request carries.
 */
package app.usecase

import time.DayDate as DateHelper

data class GetDayMealRequest(
    val date: DateHelper
)
