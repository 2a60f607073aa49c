package app.activity

import app.diet.Exercise

/** The exercises picked on the search screen, to be logged on the day they carry. */
data class SaveRequest(val exercises: List<Exercise<*>>)
