package app.fasting.widget

import qb.Fast
import qb.FastData
import qb.FastEntry
import r3.a_2
import r3.f_2
import r3.j
import r3.x_2

sealed class FastingState(open val appDate: a_2) {

    data class Fasting(
        val fast: FastEntry, override val appDate: a_2
    ) : FastingState(appDate)

    data class Feeding(
        val feedingDuration: x_2,
        val lastFastEndedAt: j,
        val lastFastData: FastData,
        override val appDate: a_2
    ) : FastingState(appDate)

    data class TodayEndedFasts(
        val fasts: List<Fast>,
        override val appDate: a_2
    ) : FastingState(appDate) {
        /**
         * Reads the first entry when the state is built, so TodayEndedFasts must never be created
         * with an empty list or construction throws NoSuchElementException.
         */
        val latestFastData = fasts.first().data
    }

    data class PastFast(
        val fastings: List<FastEntry>,
        override val appDate: a_2
    ) : FastingState(appDate)

    /**
     * NoFast and Loading are singletons, so their appDate is taken once, when the object is first
     * touched, and is not refreshed afterwards.
     */
    object NoFast : FastingState(f_2.q().e().v())

    object Loading : FastingState(f_2.q().e().v())
}
