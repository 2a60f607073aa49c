package app.diet

import kotlin.math.roundToInt

/**
 * Suppliers are read on every access, so results follow the current values and are never cached.
 */
class ActivityDuration(
    private val activityValue: () -> Number,
    private val activityTime: () -> Number
) {
    //return hour 0 - x
    val hours: Int get() = this.ratio().toInt()

    // time per unit of value; 0 when the value is not positive or the time is negative
    private fun ratio(): Float = when {
        // A positive value and a non-negative time are needed, which guards against division by
        // zero.
        activityValue().toFloat() <= 0f ||
                activityTime().toFloat() < 0f -> 0f
        else -> activityTime().toFloat() / activityValue().toFloat()
    }

    //returns minutes 0 - 60
    val minutes: Int get() = ((ratio() - hours) * 60f).roundToInt()
    /**
     * Minutes round, so a ratio of 1.999 gives 1 hour and 60 minutes rather than rolling over.
     */
    val isEmpty: Boolean get() = this.hours == 0 && this.minutes == 0
}
