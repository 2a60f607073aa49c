package app.nutrition

import app.model.DayNumber as Day

/**
 * User name with its [date]
 */
data class UserName(val date: Day, val name: String)
