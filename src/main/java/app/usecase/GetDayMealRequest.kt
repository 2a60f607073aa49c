package app.usecase

import datetime.DateHelper

/**
 * Input for fetching one day's meals, keyed by a single DateHelper date.
 */
data class GetDayMealRequest(
    val date: DateHelper
)
