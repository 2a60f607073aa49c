package app.diet

import java.util.Date

class CustomUnclassifiedExercise(
    startMillis: Long,
    endMillis: Long,
    startDate: Date,
    description: String,
    session: Session,
    val energy: Float,
    val intensity: Float,
    val duration: Float
) :
    Exercise(
        startMillis = startMillis,
        endMillis = endMillis,
        startDate = startDate,
        customDuration = -1f,
        customCalories = -1f,
        description = description,
        session = session,
        customType = null
    ) {
    private val fixed = true

    class Session(
        override val time: TimeField,
        val customCalories: Energy,
        val unclassifiedVal: DistanceField
    ) : Exercise.Session {
        val fieldValues = ActivityDuration(mDistance = {
            unclassifiedVal.rawValue
        },
            timeField = {
                time.rawValue
            })

        /**
         * Each field is duplicated, so editing the copy's fields does not change this session.
         */
        fun copy(): Session {
            return Session(time.duplicate(), customCalories.duplicate(), unclassifiedVal.duplicate())
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Session

            if (time != other.time) return false
            if (customCalories != other.customCalories) return false
            if (unclassifiedVal != other.unclassifiedVal) return false

            return true
        }

        /**
         * The hash uses the same three fields as equals, so equal sessions hash the same.
         */
        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + customCalories.hashCode()
            result = 31 * result + unclassifiedVal.hashCode()
            return result
        }
    }

    /**
     * fixed is always true, so this always reports running.
     */
    override fun isRunning(): Boolean {
        return fixed
    }

    override fun getRate(): Float {
        return 1f
    }

    /**
     * The session is cast on every access; it must be a CustomUnclassifiedExercise.Session or this
     * throws.
     */
    override val items: List<MetricConvertableField>
        get() = sequence {
            if ((session as Session).time.rawValue <= 0f) {
                yield((session as Session).time)
            }
            if ((session as Session).customCalories.rawValue <= 0f) {
                yield((session as Session).customCalories)
            }
            if ((session as Session).unclassifiedVal.rawValue <= 0f) {
                yield((session as Session).unclassifiedVal)
            }
        }.toList()

    override val isEmpty: Boolean get() = (session as Session).time.rawValue > 0f || (session as Session).customCalories.rawValue > 0f || (session as Session).unclassifiedVal.rawValue > 0f

    /**
     * Only the start and the date change; endMillis and the stored values are reused, and the
     * session is copied so the two entries do not share fields.
     */
    override fun copyWith(
        startMillis: Long,
        newDate: Date
    ): Exercise {
        return CustomUnclassifiedExercise(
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
