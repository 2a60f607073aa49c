package app.entity

import app.fasting.Fast
import app.fasting.FastSettingsDto
import app.model2.TimeSpan
import app.time.DayMath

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

    /**
     * Unlike FastEntity, the end time here is never null.
     */
    data class FastingEnd(
        val id: Long,
        val datetimeStart: DayDateTime,
        val datetimeEnd: DayDateTime
    )

    /**
     * The goal is passed on as raw seconds, while feedingTime is rebuilt through DayMath only when
     * present.
     */
    fun toDto(): Fast {
        return Fast(
            id = id,
            datetimeStart = datetimeStart.toDateTimeTz(),
            datetimeEnd = datetimeEnd?.toDateTimeTz(),
            isDone = isStopped,
            settings = FastSettingsDto(
                type = fastType.toDto(),
                fastGoal = fastGoal.seconds,
                feedingTime = feedingTime?.let { DayMath.fromSeconds(seconds = it.seconds) }
            )
        )
    }
}
