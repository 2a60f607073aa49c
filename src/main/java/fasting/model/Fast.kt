/*
 * An immutable record of a fast. elapsed reads the clock on every access, and endAt returns an
 * ended copy while the original is unchanged.
 */
package fasting.model

import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan

/**
 * One fast: when it started, when it ended (null while it is still running), its plan, and whether
 * tracking was stopped ([isDone]).
 */
data class Fast(
    val id: Long,
    val start: DateTimeTz,
    val end: DateTimeTz?,
    val plan: FastData,
    val isDone: Boolean = false,
) {
    /**
     * This depends only on end, so a stopped fast with no end still counts as unfinished.
     */
    val isFinished: Boolean get() = end != null

    /** The planned length of this fast. */
    val duration: TimeSpan get() = plan.duration

    /** Time fasted: up to the end, or up to now while the fast runs. */
    val elapsed: TimeSpan get() = (end ?: DateTimeTz.nowLocal()).utc - start.utc

    /** This fast ended at [time], kept in the offset the fast started in. */
    fun endAt(time: DateTime): Fast = copy(end = time.toOffset(start.offset))
}
