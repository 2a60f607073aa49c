package fasting

import app.entity.DayDateTime
import app.entity.FastEntity
import app.entity.FastType
import app.model2.TimeSpan
import fasting.model.Fast

/**
 * Turns a fast into the row the fasts table stores; FastEntity.toDto reads it back.
 */
object FastMapper {
    /** A fast written again is tracked again, so the row is not marked stopped. */
    fun toEntity(fast: Fast): FastEntity = FastEntity(
        id = fast.id,
        datetimeStart = DayDateTime(fast.start),
        datetimeEnd = fast.end?.let { DayDateTime(it) },
        isStopped = false,
        fastGoal = TimeSpan(fast.plan.duration.millisecondsLong),
        feedingTime = fast.plan.feeding?.let { TimeSpan(it.millisecondsLong) },
        fastType = FastType.valueOf(fast.plan.type.name),
    )
}
