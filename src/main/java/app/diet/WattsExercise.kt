/*
 * Models a power-based exercise whose session pairs a time field with an effort field. The rate is
 * the effort's value times slope. isFilled needs both lastInputValues above zero, and items lists
 * whichever of the two are still at zero or below, time first. copyWith creates a new
 * WattsExercise around a session snapshot built from copies of both fields.
 */
package app.diet

import java.util.Date

class WattsExercise(
    startTime: Long, endTime: Long, startDate: Date,
    weight: Float, MET: Float, description: String, private val slope: Float,
    session: Session,
) : Exercise<WattsExercise.Session>(startTime, endTime, startDate, weight, MET, description, session) {
    private var active = false

    class Session(
        override var time: TimeField,
        var energyEffort: HeightField
    ) : TimeProvider {
        /**
         * Used by copyWith, so the new exercise gets its own Session object built from field
         * copies rather than this one.
         */
        fun snapshot(): Session {
            return Session(
                time
                    .copy(), energyEffort.copy()
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Session
            if (time != other.time) return false
            if (energyEffort != other.energyEffort) return false
            return true
        }

        /**
         * Combines the same two fields that equals compares, so sessions that are equal also hash
         * the same.
         */
        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + energyEffort.hashCode()
            return result
        }
    }

    // fields that still have no positive value
    override val items: List<MetricConvertableField<*>> get() = sequence<MetricConvertableField<*>> {
        val time = session.time
        // With time at 0 and effort at 150, items holds only the time field and isFilled is false.
        // A NaN input fails "<= 0f" and so is never listed.
        if (time.lastInputValue <= 0f) yield(time)
        val energyEffort = session.energyEffort
        if (energyEffort.lastInputValue <= 0f) yield(energyEffort)//heightField
    }.toList()

    override val isFilled: Boolean get() = session.energyEffort
        .lastInputValue > 0f && session.time.lastInputValue > 0f

    /**
     * Reads value rather than lastInputValue. An effort of 200 with a slope of 0.05 gives a rate
     * of 10.
     */
    override val rate: Float get() = session.energyEffort.value * slope

    override val isRunning: Boolean get() = active

    override fun copyWith(newEndTime: Long, newDate: Date): Exercise<Session> =
        WattsExercise(
            newEndTime, endMillis, newDate, weight, met, description,
            slope, session.snapshot()
        )
}
