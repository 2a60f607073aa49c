/*
 * Models an exercise where the user types time, distance and calories directly, so weight and met
 * go to the Exercise base as -1f. Its Session holds the three input fields. items lists those
 * whose last input is not yet positive. isFilled turns true once any one is positive. copyWith
 * builds a new exercise at a new start time and date around a new Session. The rate is fixed at
 * 1f, and isRunning returns the private supported flag, which is always true.
 */
package app.diet

import androidx.annotation.WorkerThread
import java.util.Date

@WorkerThread
class CustomDistanceExercise(
        startTime: Long,
        endTime: Long,
        zonedDate: Date,
        description: String,
        session: Session,
        val baseValue: Float,
        val perUnitValue: Float,
        val extraValue: Float
) : Exercise<CustomDistanceExercise.Session>(description = description,
        startMillis = startTime,
        endMillis = endTime,
        rawStartDate = zonedDate,
        session = session,
        weight = -1f,
        met = -1f
) {

    private val supported = true

    override val items: List<MetricConvertableField<*>>
        get() {
            // Order is time, distance, calories, so with only time set to 30 the list holds
            // customDistance then customCalories.
            val s = session as Session
            return mutableListOf<MetricConvertableField<*>>().apply {
                if (s.time.lastInputValue <= 0f) add(s.time)
                if (s.customDistance.lastInputValue <= 0f) add(s.customDistance)
                if (s.customCalories.lastInputValue <= 0f) add(s.customCalories)
            }
        }

    /**
     * True once any of time, distance or calories is positive.
     */
    override val isFilled: Boolean
        get() {
            val s = session as Session
            return s.time.lastInputValue > 0f || s.customDistance.lastInputValue > 0f || s.customCalories.lastInputValue > 0f
        }

    override val rate: Float
        get() = 1f
    override val isRunning: Boolean
        get() = supported

    /**
     * endMillis is kept from this exercise, so only the start and date change, and the new
     * exercise gets a Session built from copies of each field instead of sharing this one.
     */
    override fun copyWith(startTime: Long, newDate: Date): Exercise<Session> {
        return CustomDistanceExercise(
                startTime,
                endMillis,
                newDate,
                description,
                (session as Session).copy(),
                baseValue,
                perUnitValue,
                extraValue
        )
    }

    class Session(
            override val time: TimeField,
            val customCalories: Energy,
            val customDistance: WeightField
    ) : TimeProvider {
        /**
         * Gets bound references to distance and time lastInputValue, not the values read at
         * construction.
         */
        val derivedValues = ActivityDuration(customDistance::lastInputValue, time::lastInputValue)

        fun copy(): Session {
            return Session(time.copy(), customCalories.copy(), customDistance.copy())
        }

        /**
         * Compares only the three input fields and ignores derivedValues; hashCode mixes the same
         * three with multiplier 31, so equal sessions hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Session

            if (time != other.time) return false
            if (customCalories != other.customCalories) return false
            if (customDistance != other.customDistance) return false

            return true
        }

        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + customCalories.hashCode()
            result = 31 * result + customDistance.hashCode()
            return result
        }
    }
}
