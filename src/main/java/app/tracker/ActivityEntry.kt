package app.tracker

import java.util.Date

/**
 * The calories an activity tracker (Fitbit) logged on one day, on top of the exercises entered in
 * the app.
 */
data class ActivityEntry(val date: Date, val calories: Float)
