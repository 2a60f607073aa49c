/*
 * Holds the fat-change sheet's state and derives, once per instance, whether the entered fat value
 * is missing, inside weightRange for the gender, or outside it.
 */
package app.goals

import app.data.repository.DateRepository
import app.nutrition.Gender
import app.model.DayNumber
import app.nutrition.weightRange
import result.Validation

data class FatChangerDialogState(
    val fatPercent: Float? = null,
    val gender: Gender = Gender.MALE,
    val recalculateGoals: Boolean = false,
    val isGoalsAuto: Boolean = false,
    val selectedDate: DayNumber = DateRepository.Defaults.defaultDay()
) {
    /**
     * Lazy is sound because all fields are vals; copy makes a new instance that runs its own
     * check.
     */
    val goalsStatus: Validation by lazy {
        val value = fatPercent
        if (value != null) {
            if (value in weightRange(gender)) {
                Validation.Valid(value)
            } else {
                Validation.Invalid(value)
            }
        } else {
            Validation.Empty
        }
    }
}
