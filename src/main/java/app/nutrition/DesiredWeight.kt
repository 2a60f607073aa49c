package app.nutrition

import app.model.DayNumber as a_2

/**
 * The target weight is kept in kilograms, tied to a date.
 */
data class DesiredWeight(val date: a_2, val weightKg: Float)
