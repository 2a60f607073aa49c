/*
 * Defines the closed set of states the fasting widget can show. Each state carries the app date it
 * belongs to and the data its view needs.
 */
package app.fasting.widget

import com.soywiz.klock.Date
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DateTimeTz as j
import com.soywiz.klock.TimeSpan
import fasting.model.Fast
import fasting.model.Fast as FastEntry
import fasting.model.FastData

sealed class FastingState(open val appDate: Date) {

    data class Fasting(
        val fast: FastEntry, override val appDate: Date
    ) : FastingState(appDate)

    data class Feeding(
        val feedingDuration: TimeSpan,
        val lastFastEndedAt: j,
        val lastFastData: FastData,
        override val appDate: Date
    ) : FastingState(appDate)

    data class TodayEndedFasts(
        val fasts: List<Fast>,
        override val appDate: Date
    ) : FastingState(appDate) {
        /**
         * Reads the plan of the first fast in the list, so building this state with an empty list
         * throws.
         */
        val latestFastData = fasts.first().plan
    }

    data class PastFast(
        val fastings: List<FastEntry>,
        override val appDate: Date
    ) : FastingState(appDate)

    /**
     * Both objects fix their date when first accessed and keep it for the life of the process.
     */
    object NoFast : FastingState(DateTimeTz.nowLocal().local.date)

    object Loading : FastingState(DateTimeTz.nowLocal().local.date)
}
