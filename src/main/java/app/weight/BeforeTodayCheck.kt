package app.weight

import com.soywiz.klock.DateTime
import com.soywiz.klock.jvm.toDateTime
import java.util.Date

/**
 * Compares day starts only, so any time within today still counts as today.
 */
object BeforeTodayCheck {
    /**
     * TRUE if the selected day is today or earlier
     */
    fun isBeforeToday(selectedDate: Date) =
            selectedDate.toDateTime().local.local.dateDayStart <= DateTime.nowLocal().local.dateDayStart
}
