/*
 * Models an exercise whose inputs are distance and time. items lists whichever of the two has no
 * positive input yet, isFilled needs both, and rate turns them into a speed scaled by unitFactor.
 * copyWith keeps weight, met, unitFactor and end time but gives the copy a new Session built from
 * copied fields. isRunning returns the private archived flag, which is false at construction.
 */
package app.diet

import androidx.annotation.WorkerThread
import java.util.Date

/**
 * An exercise that takes distance and time as input and derives its rate from the speed.
 */
@WorkerThread
class SpeedExercise(
        startTime: Long,
        endTime: Long,
        zonedDate: Date,
        weight: Float,
        met: Float,
        description: String,
        private val unitFactor: Float,
        session: Session
) : Exercise<SpeedExercise.Session>(description = description,
        startMillis = startTime,
        endMillis = endTime,
        rawStartDate = zonedDate,
        weight = weight,
        met = met,
        session = session
) {

    private var archived = false

    override val items: List<MetricConvertableField<*>>
        get() {
            val s = session as Session
            return mutableListOf<MetricConvertableField<*>>().apply {
                if (s.time.lastInputValue <= 0f) add(s.time)
                if (s.distance.lastInputValue <= 0f) add(s.distance)
            }
        }

    override val isFilled: Boolean
        get() {
            val s = session as Session
            // Both must be positive, unlike CustomDistanceExercise, where any one input suffices.
            return s.distance.lastInputValue > 0 && s.time.lastInputValue > 0
        }

    override val rate: Float
        get() {
            val s = session as Session
            // Distance in MileMetric divided by time.value, times 60 and unitFactor: 3 over a time
            // value of 30 with unitFactor 1 gives 6. A time value of 0 yields Infinity or NaN
            // instead of throwing.
            return s.distance.valueIn(MileMetric) / s.time.value * 60f * this.unitFactor
        }

    override val isRunning: Boolean
        get() = archived

    /**
     * Returns SpeedExercise, narrowing the base return type, so callers keep the concrete class.
     */
    override fun copyWith(startTime: Long, newDate: Date): SpeedExercise {
        return SpeedExercise(
                startTime,
                endMillis,
                newDate,
                weight,
                met,
                description,
                unitFactor,
                session = (session as Session).copy()
        )
    }

    class Session(override val time: TimeField, val distance: WeightField) : TimeProvider {
        /**
         * Gets bound references to distance and time lastInputValue, not the values read at
         * construction.
         */
        val derivedValues = ActivityDuration(distance::lastInputValue, time::lastInputValue)
        fun copy(): Session = Session(time.copy(), distance.copy())

        /**
         * Compares time and distance only and ignores derivedValues; hashCode mixes the same two,
         * so equal sessions hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Session

            if (time != other.time) return false
            if (distance != other.distance) return false

            return true
        }

        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + distance.hashCode()
            return result
        }
    }
}
