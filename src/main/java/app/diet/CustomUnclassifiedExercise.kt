/*
 * Models a logged exercise whose extra measurement is a DistanceField, kept with time and calorie
 * fields in a nested Session that provides copying and value equality. The exercise always reports
 * itself as running at a rate of 1. It lists the session fields that still have no positive input,
 * and it counts as filled once any one of them is positive. copyWith builds a new exercise at a
 * new start and date around a copied session.
 */
package app.diet

import java.util.Date

class UnclassifiedExercise(
    startMillis: Long,
    endMillis: Long,
    startDate: Date,
    description: String,
    session: Session,
    val energy: Float,
    val intensity: Float,
    val duration: Float
) :
    Exercise<UnclassifiedExercise.Session>(
        startMillis = startMillis,
        endMillis = endMillis,
        rawStartDate = startDate,
        weight = -1f,
        met = -1f,
        description = description,
        session = session
    ) {
    private val fixed = true

    class Session(
        override val time: TimeField,
        val customCalories: Energy,
        val unclassified: DistanceField
    ) : TimeProvider {
        /**
         * The lambdas read lastInputValue each time they run, so later edits to the fields show up
         * here without rebuilding the session.
         */
        val fieldValues = ActivityDuration(activityValue = {
            unclassified.lastInputValue
        },
            activityTime = {
                time.lastInputValue
            })

        fun copy(): Session {
            return Session(time.copy(), customCalories.copy(), unclassified.copy())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Session

            if (time != other.time) return false
            if (customCalories != other.customCalories) return false
            if (unclassified != other.unclassified) return false

            return true
        }

        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + customCalories.hashCode()
            result = 31 * result + unclassified.hashCode()
            return result
        }
    }

    override val isRunning: Boolean
        get() = fixed

    override val rate: Float
        get() = 1f

    override val items: List<MetricConvertableField<*>>
        get() = sequence {
            // Fields are checked in the order time, calories, distance, and any input of 0 or
            // below counts as missing, so a fresh session yields all three.
            if ((session as Session).time.lastInputValue <= 0f) {
                yield((session as Session).time)
            }
            if ((session as Session).customCalories.lastInputValue <= 0f) {
                yield((session as Session).customCalories)
            }
            if ((session as Session).unclassified.lastInputValue <= 0f) {
                yield((session as Session).unclassified)
            }
        }.toList()

    override val isFilled: Boolean get() = (session as Session).time.lastInputValue > 0f || (session as Session).customCalories.lastInputValue > 0f || (session as Session).unclassified.lastInputValue > 0f

    override fun copyWith(
        startMillis: Long,
        newDate: Date
    ): Exercise<Session> {
        // endMillis, the description and the three float values carry over unchanged, so only the
        // start and date differ from the source.
        return UnclassifiedExercise(
            startMillis,
            endMillis,
            newDate,
            description,
            (session as Session).copy(),
            energy,
            intensity,
            duration
        )
    }
}
