/*
 * Stores a fast's start, optional end, stop flag, goal and optional feeding window. toDto turns it
 * into the fasting module's Fast model.
 */
package app.entity

import app.model2.TimeSpan
import com.soywiz.klock.seconds
import fasting.model.Fast
import fasting.model.FastData
import fasting.model.FastingType

data class FastEntity(
    val id: Long,
    val datetimeStart: DayDateTime,
    val datetimeEnd: DayDateTime?,
    val isStopped: Boolean,
    val fastGoal: TimeSpan,
    val feedingTime: TimeSpan?,
    val fastType: FastType
) {
    companion object {

    }

    data class FastingEnd(
        val id: Long,
        val datetimeStart: DayDateTime,
        val datetimeEnd: DayDateTime
    )

    /**
     * The fasting type is matched by enum name, so valueOf throws IllegalArgumentException if the
     * two enums' names differ.
     */
    fun toDto(): Fast {
        return Fast(
            id = id,
            start = datetimeStart.toDateTimeTz(),
            end = datetimeEnd?.toDateTimeTz(),
            isDone = isStopped,
            plan = FastData(
                type = FastingType.valueOf(fastType.toDto().name),
                duration = fastGoal.seconds.seconds,
                feeding = feedingTime?.let { it.seconds.seconds }
            )
        )
    }
}
