/*
 * Pairs a DayNumber with a Float weight in kilograms, the same shape as DesiredWeight.
 */
package app.nutrition

import app.model.DayNumber

data class WeightModel(val date: DayNumber, val weightKg: Float)
