/*
 * Pairs a date with the exercise tracker to be saved on it.
 */
package app.activity

import app.diet.ExerciseTracker
import java.util.Date

data class InsertCustomActivityRequest(
    val date: Date,
    val customExerciseEditor: ExerciseTracker
)
