package fasting.model

import com.soywiz.klock.TimeSpan

/**
 * A fasting plan: how long to fast ([duration]), the feeding window that follows it (none for a
 * custom fast) and the schedule it belongs to.
 */
data class FastData(
    val duration: TimeSpan,
    val feeding: TimeSpan?,
    val type: FastingType,
)
