package app.nutrition

import app.model.DayNumber as a_2

/**
 * The weight is always in kilograms, whatever unit is shown to the user.
 */
data class WeightModel(val date: a_2, val weightKg: Float)
