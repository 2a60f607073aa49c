package app.nutrition

import app.dates.Day

/**
 * User name with its [date]
 */
data class UserName(val date: Day, val name: String)
