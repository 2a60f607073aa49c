/*
 * Divides first-minus-second weight by the whole days between the two dates, using 1 when under a
 * day, so (80-78)/10 gives 0.2.
 */
package app.weight

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DynamicRateMapper(private val endDate: Date,
                        private val startDate: Date) {
    fun ratePerDay(p: Pair<Float, Float>): Float =
            (p.first - p.second) / (abs(endDate.time - startDate.time)
                    .let { TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS).toFloat() }
                    .takeIf { it != 0f } ?: 1f)
}
