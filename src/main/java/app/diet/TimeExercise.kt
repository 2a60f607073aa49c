/*
 * Exercise whose session is a single TimeField. Its rate is passed in, it never reports running,
 * and it offers the time field as the only item that may still need input.
 */
package app.diet

import java.util.Date

class TimeExercise(
    startMillis: Long,
    endMillis: Long,
    startDate: Date?,
    weight: Float,
    met: Float,
    description: String,
    override val rate: Float,
    session: Session,
) : Exercise<TimeExercise.Session>(startMillis, endMillis, startDate, weight, met, description, session) {

    class Session(
        override val time: TimeField,
    ) : TimeProvider {
        fun copy(): Session {
            return Session(
                time = time.copy(),
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Session
            if (time != other.time) return false
            return true
        }

        override fun hashCode(): Int {
            return time.hashCode()
        }
    }

    override val items: List<MetricConvertableField<*>>
        get() {
            return sequence {
                session.time.apply {
                    // The time field is yielded only while its last input is 0 or below, so the
                    // empty marker -1f and a zero entry both count as unfilled; otherwise the list
                    // is empty.
                    if (lastInputValue <= 0f) {
                        yield(this)
                    }
                }
            }.toList()
        }

    override val isFilled: Boolean
        get() = session.time.lastInputValue > 0f

    /**
     * Keeps endMillis and gives the copy its own TimeField from session.copy(), so edits to the
     * copy do not reach this instance; withStart restores the multiplier.
     */
    override fun copyWith(startMillis: Long, newDate: Date): Exercise<Session> {
        return TimeExercise(
            startMillis, endMillis, newDate, weight, met, description, rate, session.copy()
        )
    }

    override val isRunning: Boolean
        get() = false
}
