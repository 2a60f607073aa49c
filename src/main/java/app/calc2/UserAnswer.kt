/*
 * Models each answer of a user questionnaire as one case of a sealed hierarchy, and each case
 * reports through hasAnswer whether it holds a usable value. Age, height and weight answers first
 * map their value to a Validation: Empty when the value is missing, Valid inside a fixed inclusive
 * range, and Invalid otherwise. Only Valid counts as answered. The desired weight is also checked
 * against the goal type and the current weight in kilograms it is given.
 */
package app.calc2

import app.nutrition.ActivityLevel
import app.nutrition.BadHabit.BadHabitValue as BadHabit
import app.nutrition.DreamLevel
import app.nutrition.GoalType
import app.nutrition.Length
import app.nutrition.NotEat.NotEatValue as FavoriteMealItem
import app.nutrition.WeightUnits
import app.nutrition.weightRange
import result.Validation

sealed class UserAnswer {

    abstract fun hasAnswer(): Boolean

    data class Username(val name: String? = null) : UserAnswer() {
        override fun hasAnswer() = !name.isNullOrBlank()
    }

    data class Age(val years: Int? = null) : UserAnswer() {

        /**
         * Evaluated once per instance on first read. Because the properties are read-only vals,
         * the cached status stays in line with years. For example, 15 gives Invalid(15), 16 gives
         * Valid(16), and null gives Empty.
         */
        private val ageStatusLazy = lazy {
            years
                ?.let {
                    if (it in 16..99) Validation.Valid(years)
                    else Validation.Invalid(years)
                } ?: Validation.Empty
        }

        val ageStatus: Validation by ageStatusLazy

        override fun hasAnswer() = ageStatus is Validation.Valid

        companion object {
            const val DEFAULT_LIMIT = 8
        }
    }

    data class Tall(val tall: Length = Length.MetricHeight()) : UserAnswer() {

        private val tallStatusLazy = lazy {
            // A Length whose centimeters is null gives Empty. Otherwise 90 to 250 cm inclusive is
            // Valid, so 89.5 is Invalid.
            tall.centimeters?.let {
                if (it in 90f..250f) Validation.Valid(tall)
                else Validation.Invalid(tall)
            } ?: Validation.Empty
        }

        val tallStatus: Validation by tallStatusLazy

        override fun hasAnswer() = tallStatus is Validation.Valid
    }

    /**
     * The private constructor restricts subclasses to the two nested cases, so every weight answer
     * exposes a weightStatus.
     */
    sealed class WeightGoal private constructor(open val weight: WeightUnits) : UserAnswer() {

        abstract val weightStatus: Validation

        enum class WeightChange {
            MORE_THAN_CURRENT,
            LESS_THAN_CURRENT,
            OK
        }

        data class CurrentWeight(override val weight: WeightUnits = WeightUnits.KgUnits()): WeightGoal(weight) {

            private val weightStatusLazy = lazy {
                // The 30 to 260 range is applied to kgValue, not to the raw weight object.
                weight.kgValue?.let {
                    if (it in 30f..260f) Validation.Valid(weight)
                    else Validation.Invalid(weight)
                } ?: Validation.Empty
            }

            override val weightStatus: Validation by weightStatusLazy

            override fun hasAnswer() = weightStatus is Validation.Valid
        }

        data class DesiredWeight(
            override val weight: WeightUnits = WeightUnits.KgUnits(),
            val weightExpectations: GoalType = GoalType.MAINTAIN,
            val currWeightKg: Float = 0f,
        ) : WeightGoal(weight) {

            // The desired weight has to move away from the current one in the direction of the goal
            val weightChange = when {
                // A missing desired weight is read as 0 kg here. For example, LOSE with current 80
                // and desired 85 gives MORE_THAN_CURRENT. A desired weight equal to the current
                // one is OK for either goal.
                weightExpectations == GoalType.LOSE && (weight.kgValue?:0f) > currWeightKg -> WeightChange.MORE_THAN_CURRENT
                // GAIN with current 75 and desired 70 gives LESS_THAN_CURRENT. MAINTAIN always
                // falls through to OK.
                weightExpectations == GoalType.GAIN -> if ((weight.kgValue?:0f) < currWeightKg) WeightChange.LESS_THAN_CURRENT else WeightChange.OK
                else -> WeightChange.OK
            }

            private val weightStatusLazy = lazy {
                weight.kgValue?.let {
                    // Both the range and the direction must pass. GAIN from 20 to 25 kg has the
                    // right direction but is still Invalid because 25 is below 30.
                    if (it in 30f..260f && weightChange == WeightChange.OK) Validation.Valid(weight)
                    else Validation.Invalid(weight)
                } ?: Validation.Empty
            }

            override val weightStatus: Validation by weightStatusLazy

            override fun hasAnswer() = weightStatus is Validation.Valid
        }
    }

    data class Gender(val gender: app.nutrition.Gender? = null) : UserAnswer() {
        override fun hasAnswer() = gender != null
    }

    data class FatPercent(
        val fatPercent: Float? = null,
        val fatChooserOpened: Boolean = false,
        val gender: app.nutrition.Gender = app.nutrition.Gender.MALE,
        val lastEditFromPicker: Boolean? = null,
    ) : UserAnswer() {
        /**
         * The accepted range comes from weightRange for the selected gender, which defaults to
         * MALE. A null percentage is unanswered.
         */
        override fun hasAnswer() = fatPercent?.let { it in weightRange(gender) } ?: false
    }

    data class WaterIntake(
        val waterDrink: app.nutrition.WaterIntake? = null,
        val showNotificationDialog: Boolean = false,
    ) : UserAnswer() {
        override fun hasAnswer() = waterDrink != null
    }

    /**
     * An empty set means nothing was selected, so the answer does not count.
     */
    data class NotEat(val notEats: Set<FavoriteMealItem> = setOf()) : UserAnswer() {
        override fun hasAnswer() = notEats.isNotEmpty()
    }

    data class WeightExpectations(val weightExpectations: GoalType? = null) : UserAnswer() {
        override fun hasAnswer() = weightExpectations != null
    }

    data class DailyActivity(val dailyActivity: ActivityLevel? = null) : UserAnswer() {
        override fun hasAnswer() = dailyActivity != null
    }

    /**
     * This follows the same rule as NotEat: at least one habit must be chosen.
     */
    data class BadHabits(val badHabit: Set<BadHabit> = setOf()) : UserAnswer() {
        override fun hasAnswer() = badHabit.isNotEmpty()
    }

    data class Dream(val dreamQuality: DreamLevel? = null) : UserAnswer() {
        override fun hasAnswer() = dreamQuality != null
    }
}
