/*
 * Pairs a DayNumber with a weight held as kilograms in a Float.
 */
package app.nutrition

import app.model.DayNumber

data class DesiredWeight(val date: DayNumber, val weightKg: Float)
